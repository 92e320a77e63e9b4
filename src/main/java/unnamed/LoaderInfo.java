package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide state held in static fields. The instance getters and setters read and write those
 * statics, so every instance shares the same values.
 */
public final class LoaderInfo {
    /**
     * Strings start as "", apiVersion starts at -1, other ints at 0, and references at null until
     * set.
     */
    public static String appPackage = "";
    public static Context appContext;
    public static int apiVersion = -1;

    public static Application hostApplication;

    public static ClassLoader hostClassLoader;
    public static Context hostContext;
    public static int hostVersionCode;
    public static int moduleVersionCode;
    public static final LoaderInfo INSTANCE = new LoaderInfo();
    public static String moduleVersionName = "";
    public static String moduleApkPath = "";
    public static String moduleDataPath = "";
    public static String moduleCachePath = "";
    public static String moduleName = "";
    public static String hostAppName = "";
    public static String hostVersionName = "";
    public static String hostApkPath = "";
    public static String hostDataPath = "";
    public static String hostCachePath = "";
    public static String hostMediaPath = "";

    /**
     * Setters store whatever they are given, including null, without checking.
     */
    public final void setModuleDataPath(String str) {
        moduleDataPath = str;
    }

    public final void setModuleVersionCode(int i) {

        moduleVersionCode = i;
    }

    public final void setModuleVersionName(String str) {

        moduleVersionName = str;
    }

    public final int getApiVersion() {
        return apiVersion;
    }

    public final String getAppPackage() {
        return appPackage;
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final Application getHostApplication() {
        return hostApplication;
    }

    public final ClassLoader getHostClassLoader() {
        return hostClassLoader;
    }

    public final Context getHostContext() {
        return hostContext;
    }

    public final int getHostVersionCode() {
        return hostVersionCode;
    }

    public final String getHostVersionName() {
        return hostVersionName;
    }

    public final String getModuleApkPath() {
        return moduleApkPath;
    }

    public final String getModuleCachePath() {
        return moduleCachePath;
    }

    public final String getModuleDataPath() {
        return moduleDataPath;
    }

    public final void setApiVersion(int i) {

        apiVersion = i;
    }

    public final void setAppPackage(String str) {

        appPackage = str;
    }

    public final void setModuleName(String str) {

        moduleName = str;
    }

    public final void setHostApkPath(String str) {

        hostApkPath = str;
    }

    public final void setAppContext(Context context) {

        appContext = context;
    }

    public final void setHostAppName(String str) {

        hostAppName = str;
    }

    public final void setHostApplication(Application application) {

        hostApplication = application;
    }

    public final void setHostClassLoader(ClassLoader classLoader) {

        hostClassLoader = classLoader;
    }

    public final void setHostContext(Context context) {

        hostContext = context;
    }

    @Override
    public String toString() {

        // modulePackage is a fixed literal, not a field. Reference fields print through their
        // toString, or as "null" when unset. moduleName, appContext, apiVersion, moduleApkPath and
        // moduleDataPath are not printed.
        return "LoaderInfo {\n modulePackage='org.example.module',\n" +
                " moduleVerName='" + moduleVersionName + "'," + "\n" +
                " moduleVerCode=" + moduleVersionCode + ",\n" +
                " appPackage='" + appPackage + "'," + "\n" +
                " hostAppName='" + hostAppName + "'," + "\n" +
                " hostVerName='" + hostVersionName + "'," + "\n" +
                " hostVerCode=" + hostVersionCode + "," + "\n" +
                " hostApkPath='" + hostApkPath + "'," + "\n" +
                " hostDataPath='" + hostDataPath + "'," + "\n" +
                " hostCachePath='" + hostCachePath + "'," + "\n" +
                " hostMediaPath='" + hostMediaPath + "'," + "\n" +
                " moduleCachePath='" + moduleCachePath + "'," + "\n" +
                " hostApplication='" + hostApplication + "'," + "\n" +
                " hostContext='" + hostContext + "'," + "\n" +
                " hostClassLoader='" + hostClassLoader + "\n" +
                "}\n";
    }

    public final void setHostDataPath(String str) {

        hostDataPath = str;
    }

    public final void setHostMediaPath(String str) {

        hostMediaPath = str;
    }

    public final void setHostVersionCode(int i) {

        hostVersionCode = i;
    }

    public final void setHostVersionName(String str) {

        hostVersionName = str;
    }

    public final void setModuleApkPath(String str) {

        moduleApkPath = str;
    }

    public final void setModuleCachePath(String str) {

        moduleCachePath = str;
    }
}
