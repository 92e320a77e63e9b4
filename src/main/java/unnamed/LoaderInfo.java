/*
 * Process-wide record of facts about the host app and the module. Every field is static, so each
 * setter overwrites a value shared by all callers and each getter reads that same value. INSTANCE
 * serves only as a receiver for these calls. Nothing here fills the fields itself: they keep their
 * initial values until a setter or a direct write to the public field changes them. toString
 * gathers most of them into one multi-line text.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class LoaderInfo {
    /**
     * String fields start as empty strings rather than null, so string methods can be called on
     * them before any setter runs, unless a setter later stores null.
     */
    public static String appPackage = "";
    public static Context appContext;
    /**
     * Stays -1 until setApiVersion is called.
     */
    public static int apiVersion = -1;

    /**
     * The Application, Context and ClassLoader fields start as null and stay null until set, so
     * callers of their getters must handle null.
     */
    public static Application hostApplication;

    public static ClassLoader hostClassLoader;
    public static Context hostContext;
    /**
     * hostVersionCode and moduleVersionCode start at 0, the default for int fields.
     */
    public static int hostVersionCode;
    public static int moduleVersionCode;
    /**
     * The instance has no fields of its own; all of its methods read or write the static fields.
     */
    public static final LoaderInfo INSTANCE = new LoaderInfo();
    public static String moduleVersionName = "";
    public static String moduleApkPath = "";
    public static String moduleDataPath = "";
    public static String moduleCachePath = "";
    public static String moduleName = "";
    /**
     * Fields without a getter, such as hostAppName, hostApkPath, hostDataPath and hostMediaPath,
     * are read through the public field or through toString.
     */
    public static String hostAppName = "";
    public static String hostVersionName = "";
    public static String hostApkPath = "";
    public static String hostDataPath = "";
    /**
     * hostCachePath has neither a setter nor a getter, so it changes only through direct writes to
     * the public field.
     */
    public static String hostCachePath = "";
    public static String hostMediaPath = "";

    public final void setModuleDataPath(String value) {
        moduleDataPath = value;
    }

    public final void setModuleVersionCode(int value) {

        moduleVersionCode = value;
    }

    public final void setModuleVersionName(String value) {

        moduleVersionName = value;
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

    public final void setApiVersion(int value) {

        apiVersion = value;
    }

    public final void setAppPackage(String value) {

        appPackage = value;
    }

    public final void setModuleName(String value) {

        moduleName = value;
    }

    public final void setHostApkPath(String value) {

        hostApkPath = value;
    }

    public final void setAppContext(Context context) {

        appContext = context;
    }

    public final void setHostAppName(String value) {

        hostAppName = value;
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

        // String concatenation prints null references as "null". The module package line is fixed
        // text, and appContext, apiVersion, moduleName, moduleApkPath and moduleDataPath are not
        // printed.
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

    public final void setHostDataPath(String value) {

        hostDataPath = value;
    }

    public final void setHostMediaPath(String value) {

        hostMediaPath = value;
    }

    public final void setHostVersionCode(int value) {

        hostVersionCode = value;
    }

    public final void setHostVersionName(String value) {

        hostVersionName = value;
    }

    public final void setModuleApkPath(String value) {

        moduleApkPath = value;
    }

    public final void setModuleCachePath(String value) {

        moduleCachePath = value;
    }
}
