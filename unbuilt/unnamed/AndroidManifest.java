/*
 * Reads an Android manifest held as an XML tree and answers questions about it: package, SDK
 * levels, version, label, permissions, launcher activity and module type. Most getters start from
 * getRoot, the element named MANIFEST_TAG. They return null, 0 or false when the root, a child
 * element or an attribute is missing, or when a value has a type other than the expected one, so
 * callers must handle absent values. Class names match in both short and full form through
 * qualifyName and stripPackagePrefix. parse builds an instance and loads it from a stream, and the
 * one field the class adds caches the platform code.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class AndroidManifest extends XmlDocument implements ManifestTags {
    /**
     * Zero means not yet computed and getPlatformCode fills it lazily, so a manifest whose result
     * really is 0 recomputes it on every call.
     */
    public int cachedPlatformCode;
    /**
     * Matches an element named ACTION_TAG whose name attribute equals MAIN_ACTION; an element with
     * no name attribute gives null, which never equals it.
     */
    public static final Predicate<XmlElement2> LAUNCHER_FILTER = element -> element.isNamed(ACTION_TAG) && MAIN_ACTION.equals(getNameAttributeValue(element));

    public AndroidManifest() {
        super.getSettings().setEnabled(false);
    }

    /**
     * Reads the attribute at resource id NAME_ID as a string, or null when the element lacks it.
     */
    public static String getNameAttributeValue(XmlElement2 xmlElement) {
        ValueNode valueNodeAt = xmlElement.getAttributeAt(NAME_ID);
        if (valueNodeAt != null) {
            return valueNodeAt.getStringValue();
        }
        return null;
    }

    public static AndroidManifest parse(InputStream inputStream) {
        AndroidManifest androidManifest = new AndroidManifest();
        androidManifest.load(inputStream);
        return androidManifest;
    }

    /**
     * Expands a leading-dot short name with the package: with package com.example, .Main becomes
     * com.example.Main. Null, empty or undotted names, and any name in a manifest without a
     * package, come back unchanged.
     */
    public String qualifyName(String str) {
        if (str != null && str.length() != 0 && str.charAt(0) == '.') {
            String packageName = getPackageName();
            if (packageName == null) {
                return str;
            }
            return packageName.concat(str);
        }
        return str;
    }

    public XmlElement2 getApplication() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        return root.getElementByName(APPLICATION_TAG);
    }

    public Integer getVersionCode() {
        return getIntegerAttribute(VERSION_CODE_ID);
    }

    public String getVersionName() {
        return getStringAttribute(VERSION_NAME_ID);
    }

    /**
     * Only a REFERENCE-typed label yields its raw resource id; a literal label, a missing label or
     * a missing application element all give 0.
     */
    public int getLabelResourceId() {
        XmlElement2 application = getApplication();
        if (application == null) {
            return 0;
        }
        ValueNode valueNodeAt = application.getAttributeAt(APPLICATION_LABEL_ID);
        if (valueNodeAt == null || valueNodeAt.getType() != AttributeType.REFERENCE) {
            return 0;
        }
        return valueNodeAt.getData();
    }

    /**
     * The match sits at the CATEGORY_PATH step, so two parent hops climb past the
     * INTENT_FILTER_PATH step to the element matched by ACTIVITY_PATH.
     */
    public XmlElement2 findLauncherActivity() {
        XmlElement2 findElement = findElement(LAUNCHER_QUERY.child(APPLICATION_PATH).descendant(ACTIVITY_PATH).child(INTENT_FILTER_PATH).child(CATEGORY_PATH), LAUNCHER_CATEGORY);
        if (findElement != null) {
            return findElement.getParentElement().getParentElement();
        }
        return null;
    }

    /**
     * Takes an attribute resource id on the root; only DEC-typed values count, and any other type
     * returns null.
     */
    public final Integer getIntegerAttribute(int i) {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        ValueNode valueNodeAt = root.getAttributeAt(i);
        if (valueNodeAt == null || valueNodeAt.getType() != AttributeType.DEC) {
            return null;
        }
        return valueNodeAt.getData();
    }

    /**
     * Same lookup as getIntegerAttribute, but it accepts only STRING values.
     */
    public final String getStringAttribute(int i) {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        ValueNode valueNodeAt = root.getAttributeAt(i);
        if (valueNodeAt == null || valueNodeAt.getType() != AttributeType.STRING) {
            return null;
        }
        return valueNodeAt.getStringValue();
    }

    /**
     * Searched anew on each call rather than cached.
     */
    public XmlElement2 getRoot() {
        return getElementByName(MANIFEST_TAG);
    }

    /**
     * Matches a NAME_ID value equal to str or to its other form: qualified when str starts with a
     * dot, package-stripped otherwise, so .Main and com.example.Main find the same element. str
     * must not be null.
     */
    public XmlElement2 findElement(XmlQuery query, String str) {
        XmlAttribute attribute = (XmlAttribute) query.attribute(NAME_ID).valueEquals(str).orValueEquals(str.startsWith(".") ? qualifyName(str) : stripPackagePrefix(str)).findFirst(this);
        if (attribute != null) {
            return attribute.getOwnerElement();
        }
        return null;
    }

    /**
     * Read by attribute key rather than by resource id, unlike the version and label getters.
     */
    public String getPackageName() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        ValueNode attribute = root.getAttribute(PACKAGE_KEY);
        if (attribute == null || attribute.getType() != AttributeType.STRING) {
            return null;
        }
        return attribute.getStringValue();
    }

    /**
     * Read by key, like getPackageName, and accepted only as a DEC value.
     */
    public Integer getCompileSdk() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        ValueNode attribute = root.getAttribute(COMPILE_SDK_KEY);
        if (attribute == null || attribute.getType() != AttributeType.DEC) {
            return null;
        }
        return attribute.getData();
    }

    /**
     * Both SDK getters read the USES_SDK_TAG child of the root; a missing child or a non-DEC value
     * gives null.
     */
    public Integer getTargetSdk() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        XmlElement2 elementByName = root.getElementByName(USES_SDK_TAG);
        if (elementByName == null) {
            return null;
        }
        ValueNode attributeAt = elementByName.getAttributeAt(TARGET_SDK_ID);
        if (attributeAt == null || attributeAt.getType() != AttributeType.DEC) {
            return null;
        }
        return attributeAt.getData();
    }

    /**
     * Collects the NAME_ID value of each USES_PERMISSION_TAG element, dropping entries whose
     * string value is null.
     */
    public List<String> getPermissions() {
        return NumericQueryHelper.toList(MappingIterator.mapNonNull(PERMISSION_QUERY.child(USES_PERMISSION_TAG).attribute(NAME_ID).findAll(this), (Function<XmlAttribute, String>) ValueNode::getStringValue));
    }

    public Integer getMinSdk() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        XmlElement2 elementByName = root.getElementByName(USES_SDK_TAG);
        if (elementByName == null) {
            return null;
        }
        ValueNode attributeAt = elementByName.getAttributeAt(MIN_SDK_ID);
        if (attributeAt == null || attributeAt.getType() != AttributeType.DEC) {
            return null;
        }
        return attributeAt.getData();
    }

    public String getLabel() {
        return getStringAttribute(LABEL_ID);
    }

    /**
     * Checks run in priority order: a split attribute wins even over a core flag or a launcher
     * activity, then a true core flag, then a launcher activity. A manifest with none of these
     * returns null.
     */
    public AppModule.ModuleType getModuleType() {
        if (isSplit()) {
            return AppModule.ModuleType.SPLIT;
        }
        Boolean coreFlag = getCoreFlag();
        if (coreFlag != null && coreFlag.booleanValue()) {
            return AppModule.ModuleType.CORE;
        }
        if (findLauncherActivity() != null) {
            return AppModule.ModuleType.BASE;
        }
        return null;
    }

    /**
     * Takes the top byte of the label resource id: 0x7f010000 gives 127. The mask is needed
     * because >> keeps the sign, so 0x80000000 >> 24 is -128 without it and 128 with it.
     */
    public int getPlatformCode() {
        if (this.cachedPlatformCode == 0) {
            // package id byte of the resource reference
            this.cachedPlatformCode = (getLabelResourceId() >> 24) & 255;
        }
        return this.cachedPlatformCode;
    }

    /**
     * Returns null rather than false when the root or the attribute is missing or the type is not
     * BOOLEAN, so callers can tell absent from false.
     */
    public Boolean getCoreFlag() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return null;
        }
        ValueNode attribute = root.getAttribute(CORE_APP_KEY);
        if (attribute == null) {
            return null;
        }
        if (attribute.getType() != AttributeType.BOOLEAN) {
            return null;
        }
        return attribute.isBooleanTrue();
    }

    @Override
    public String toString() {
        // Runs before the getters below read the tree.
        ensureLoaded();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("{");
        sb.append(PACKAGE_KEY);
        sb.append("=");
        sb.append(getPackageName());
        sb.append(", ");
        sb.append(MIN_SDK_KEY);
        sb.append("=");
        sb.append(getMinSdk());
        sb.append(", ");
        sb.append(LABEL_KEY);
        sb.append("=");
        sb.append(getLabel());
        sb.append(", ");
        sb.append(VERSION_CODE_KEY);
        sb.append("=");
        sb.append(getVersionCode());
        sb.append(", ");
        sb.append(VERSION_NAME_KEY);
        sb.append("=");
        sb.append(getVersionName());
        List<String> permissions = getPermissions();
        sb.append(", PERMISSIONS[");
        // Stays true until the first permission is written, so separators go only between entries:
        // [a, b], and [] when there are none.
        boolean zIsEmpty = true;
        for (String str : permissions) {
            if (!zIsEmpty) {
                sb.append(", ");
            } else {
                zIsEmpty = false;
            }
            sb.append(str);
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Presence alone counts; the attribute's value and type are not checked.
     */
    public boolean isSplit() {
        XmlElement2 root = getRoot();
        if (root == null) {
            return false;
        }
        return root.getAttribute(SPLIT_KEY) != null;
    }

    /**
     * Removes the package only at a dot boundary and keeps the dot: with com.example,
     * com.example.Main becomes .Main, while com.examples.X and com.example itself stay unchanged.
     * Leading-dot, null or empty names, and a manifest with no package, return the input.
     */
    public String stripPackagePrefix(String str) {
        String packageName;
        if (str == null || str.length() == 0 || str.charAt(0) == '.' || (packageName = getPackageName()) == null || !str.startsWith(packageName)) {
            return str;
        }
        int length = packageName.length();
        return (str.length() == length || str.charAt(length) != '.') ? str : str.substring(length);
    }
}
