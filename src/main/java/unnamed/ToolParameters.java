/*
 * Holds shared JSON schema fragments that describe parameters of tool calls, built once when the
 * class initializes. Each constant is a JsonObject made by SchemaBuilder from a type (integer,
 * string, string array, boolean or enum) and a description, and the getters on INSTANCE return
 * those same static objects, so every tool reusing a parameter shares one schema object. Defaults
 * and ranges quoted in the descriptions are text only; nothing in this class applies or enforces
 * them.
 */
package unnamed;

import kotlinx.serialization.json.JsonObject;

public final class ToolParameters {
   /**
    * Created before the static block runs, which works because the implicit constructor touches no
    * fields and the getters read the statics only when called.
    */
   public static final ToolParameters INSTANCE = new ToolParameters();
   public static final JsonObject PAGE_NUMBER;
   public static final JsonObject OFFSET;
   public static final JsonObject RESULTS_PER_PAGE;
   public static final JsonObject RESULTS_PER_PAGE_SMALL;
   public static final JsonObject RESULTS_PER_PAGE_LARGE;
   public static final JsonObject COMPONENTS_PER_PAGE;
   public static final JsonObject START_LINE;
   public static final JsonObject END_LINE;
   public static final JsonObject CLASS_NAME;
   public static final JsonObject CLASS_NAME_FILTER;
   /**
    * Has no getter, unlike CLASS_NAME; NEW_TEXT, LINES_PER_PAGE, RANGE_START, RANGE_END and LIMIT
    * likewise can be read only through their fields.
    */
   public static final JsonObject METHOD_NAME;
   public static final JsonObject METHOD_NAME_FILTER;
   public static final JsonObject FIELD_NAME_FILTER;
   public static final JsonObject OWNER_CLASS_NAME;
   public static final JsonObject RETURN_TYPE;
   public static final JsonObject FIELD_TYPE;
   public static final JsonObject PARAMETER_TYPES;
   public static final JsonObject STRINGS;
   public static final JsonObject PACKAGES;
   public static final JsonObject SUPERCLASS_NAME;
   public static final JsonObject INTERFACE_NAMES;
   public static final JsonObject SEARCH_SCOPE;
   public static final JsonObject PLUGIN_FOLDER;
   public static final JsonObject PLUGIN_ENGINE;
   public static final JsonObject PLUGIN_PATH;
   public static final JsonObject FILE_CONTENT;
   public static final JsonObject SHELL_COMMAND;
   public static final JsonObject OLD_TEXT;
   public static final JsonObject OLD_TEXT_EXACT;
   public static final JsonObject NEW_TEXT;
   public static final JsonObject EXPECTED_MATCHES;
   public static final JsonObject TIMEOUT_SECONDS;
   public static final JsonObject AUTHOR;
   public static final JsonObject DESCRIPTION;
   public static final JsonObject URL;
   public static final JsonObject MAX_CHARS;
   public static final JsonObject RAW_HTML;
   public static final JsonObject QUERY;
   public static final JsonObject RESULT_COUNT;
   public static final JsonObject AGENT_TYPE;
   public static final JsonObject TASK_TITLE;
   public static final JsonObject TASK_DESCRIPTION;
   public static final JsonObject READ_PATHS;
   public static final JsonObject WRITE_PATHS;
   public static final JsonObject LINES_PER_PAGE;
   public static final JsonObject RANGE_START;
   public static final JsonObject RANGE_END;
   public static final JsonObject FILENAME_FILTER;
   public static final JsonObject RESOURCE_TYPE;
   public static final JsonObject COMPONENT_TYPE;
   public static final JsonObject RECURSION_DEPTH;
   /**
    * Assigned in the static block rather than at declaration, so it is not a compile-time
    * constant: other classes read it at run time, and reading it triggers initialization of this
    * class.
    */
   public static final int LIMIT;

   /**
    * Every getter returns its static field unchanged, so going through INSTANCE or reading the
    * field directly yields the same object.
    */
   public final JsonObject getPageNumber() {
      return PAGE_NUMBER;
   }

   public final JsonObject getOffset() {
      return OFFSET;
   }

   public final JsonObject getResultsPerPage() {
      return RESULTS_PER_PAGE;
   }

   public final JsonObject getResultsPerPageSmall() {
      return RESULTS_PER_PAGE_SMALL;
   }

   public final JsonObject getResultsPerPageLarge() {
      return RESULTS_PER_PAGE_LARGE;
   }

   public final JsonObject getComponentsPerPage() {
      return COMPONENTS_PER_PAGE;
   }

   public final JsonObject getStartLine() {
      return START_LINE;
   }

   public final JsonObject getEndLine() {
      return END_LINE;
   }

   public final JsonObject getClassName() {
      return CLASS_NAME;
   }

   public final JsonObject getClassNameFilter() {
      return CLASS_NAME_FILTER;
   }

   public final JsonObject getMethodNameFilter() {
      return METHOD_NAME_FILTER;
   }

   public final JsonObject getFieldNameFilter() {
      return FIELD_NAME_FILTER;
   }

   public final JsonObject getOwnerClassName() {
      return OWNER_CLASS_NAME;
   }

   public final JsonObject getReturnType() {
      return RETURN_TYPE;
   }

   public final JsonObject getFieldType() {
      return FIELD_TYPE;
   }

   public final JsonObject getParameterTypes() {
      return PARAMETER_TYPES;
   }

   public final JsonObject getStrings() {
      return STRINGS;
   }

   public final JsonObject getPackages() {
      return PACKAGES;
   }

   public final JsonObject getSuperclassName() {
      return SUPERCLASS_NAME;
   }

   public final JsonObject getInterfaceNames() {
      return INTERFACE_NAMES;
   }

   public final JsonObject getSearchScope() {
      return SEARCH_SCOPE;
   }

   public final JsonObject getPluginFolder() {
      return PLUGIN_FOLDER;
   }

   public final JsonObject getPluginEngine() {
      return PLUGIN_ENGINE;
   }

   public final JsonObject getPluginPath() {
      return PLUGIN_PATH;
   }

   public final JsonObject getFileContent() {
      return FILE_CONTENT;
   }

   public final JsonObject getShellCommand() {
      return SHELL_COMMAND;
   }

   public final JsonObject getOldText() {
      return OLD_TEXT;
   }

   public final JsonObject getOldTextExact() {
      return OLD_TEXT_EXACT;
   }

   public final JsonObject getExpectedMatches() {
      return EXPECTED_MATCHES;
   }

   public final JsonObject getTimeoutSeconds() {
      return TIMEOUT_SECONDS;
   }

   public final JsonObject getAuthor() {
      return AUTHOR;
   }

   public final JsonObject getDescription() {
      return DESCRIPTION;
   }

   public final JsonObject getUrl() {
      return URL;
   }

   public final JsonObject getMaxChars() {
      return MAX_CHARS;
   }

   public final JsonObject getRawHtml() {
      return RAW_HTML;
   }

   public final JsonObject getQuery() {
      return QUERY;
   }

   public final JsonObject getResultCount() {
      return RESULT_COUNT;
   }

   public final JsonObject getAgentType() {
      return AGENT_TYPE;
   }

   public final JsonObject getTaskTitle() {
      return TASK_TITLE;
   }

   public final JsonObject getTaskDescription() {
      return TASK_DESCRIPTION;
   }

   public final JsonObject getReadPaths() {
      return READ_PATHS;
   }

   public final JsonObject getWritePaths() {
      return WRITE_PATHS;
   }

   public final JsonObject getFilenameFilter() {
      return FILENAME_FILTER;
   }

   public final JsonObject getResourceType() {
      return RESOURCE_TYPE;
   }

   public final JsonObject getComponentType() {
      return COMPONENT_TYPE;
   }

   public final JsonObject getRecursionDepth() {
      return RECURSION_DEPTH;
   }

   static {
      // Runs once, in textual order, at class initialization; if SchemaBuilder throws here the
      // class fails to initialize and every later use of ToolParameters fails too.
      SchemaBuilder schemas = SchemaBuilder.INSTANCE;
      // Two paging styles are offered, a 1-based page and a 0-based offset, and the descriptions
      // leave the choice to the caller; with 20 per page, page 3 covers the same items as offset
      // 40.
      PAGE_NUMBER = schemas.integerSchema("Page number starting from 1. Can also use offset.");
      OFFSET = schemas.integerSchema("Offset (0-based), default 0. Use page or offset.");
      // The three page-size variants differ only in the default named in their text, 20, 5 and 30,
      // so each tool can advertise its own default with the same integer type.
      RESULTS_PER_PAGE = schemas.integerSchema("Results per page, default 20");
      RESULTS_PER_PAGE_SMALL = schemas.integerSchema("Results per page, default 5");
      RESULTS_PER_PAGE_LARGE = schemas.integerSchema("Results per page, default 30");
      COMPONENTS_PER_PAGE = schemas.integerSchema("Components per page, default 50");
      // These bounds are described as 1-based, while RANGE_START and RANGE_END are 0-based with an
      // exclusive end; the first line is 1 here and 0 there, so values must be shifted when passed
      // between them.
      START_LINE = schemas.integerSchema("Optional. Start line number (1-based).");
      END_LINE = schemas.integerSchema("Optional. End line number (1-based).");
      // CLASS_NAME asks for a fully qualified name, while the filter strings below are optional
      // and describe a contains-match on part of a name.
      CLASS_NAME = schemas.stringSchema("Fully qualified class name.");
      CLASS_NAME_FILTER = schemas.stringSchema("Optional. Class name contains this string.");
      METHOD_NAME = schemas.stringSchema("Method name, e.g. onCreate");
      METHOD_NAME_FILTER = schemas.stringSchema("Optional. Method name contains this string.");
      FIELD_NAME_FILTER = schemas.stringSchema("Optional. Field name contains this string.");
      OWNER_CLASS_NAME = schemas.stringSchema("Optional. Fully qualified class name.");
      RETURN_TYPE = schemas.stringSchema("Optional. Return type.");
      FIELD_TYPE = schemas.stringSchema("Optional. Field type.");
      // List-valued parameters are string arrays; STRINGS, PACKAGES and INTERFACE_NAMES narrow a
      // search rather than name a single target.
      PARAMETER_TYPES = schemas.stringArraySchema("Optional. Parameter type list.");
      STRINGS = schemas.stringArraySchema("Optional. Strings used in the class/method.");
      PACKAGES = schemas.stringArraySchema("Optional. Only search these packages.");
      SUPERCLASS_NAME = schemas.stringSchema("Optional. Superclass name, e.g. android.app.Activity");
      INTERFACE_NAMES = schemas.stringArraySchema("Optional. Implemented interface names.");
      // enumSchema takes the description first and then the allowed values; here the allowed
      // values are class, method and both.
      SEARCH_SCOPE = schemas.enumSchema("Search scope, default both", "class", "method", "both");
      PLUGIN_FOLDER = schemas.stringSchema("Plugin folder name.");
      // Only one value is allowed, so a caller either sends java or omits the field.
      PLUGIN_ENGINE = schemas.enumSchema("Plugin engine. Only java (BeanShell) is supported. Defaults to java when omitted.", "java");
      PLUGIN_PATH = schemas.stringSchema("Relative or absolute path inside the plugin directory.");
      FILE_CONTENT = schemas.stringSchema("Complete file content.");
      SHELL_COMMAND = schemas.stringSchema("Shell command to execute. Supports pipes, redirects, env vars.");
      // The two replacement-source variants differ only in whether the text mentions indentation;
      // both are described as exact and case-sensitive, and EXPECTED_MATCHES states how many
      // occurrences are expected, default 1.
      OLD_TEXT = schemas.stringSchema("Exact text to replace (case-sensitive, must match exactly including indentation).");
      OLD_TEXT_EXACT = schemas.stringSchema("Exact text to replace (case-sensitive, must match exactly).");
      NEW_TEXT = schemas.stringSchema("Replacement text.");
      EXPECTED_MATCHES = schemas.integerSchema("Optional. Expected match count (default 1).");
      TIMEOUT_SECONDS = schemas.integerSchema("Optional. Timeout in seconds, default 30.");
      AUTHOR = schemas.stringSchema("Optional. Author name, default LSPilot.");
      DESCRIPTION = schemas.stringSchema("Optional. Plugin description.");
      URL = schemas.stringSchema("URL to fetch.");
      // A caller may still send 50000 characters or 20 results; the ranges sit only in description
      // text and are not clamped here.
      MAX_CHARS = schemas.integerSchema("Maximum characters to return (1000-30000), default 12000.");
      RAW_HTML = schemas.booleanSchema("If true, return raw HTML source without cleaning. Default false.");
      QUERY = schemas.stringSchema("Search query or question.");
      RESULT_COUNT = schemas.integerSchema("Number of results (1-10), default 5.");
      // Exactly two values are allowed; WRITE_PATHS is described as required for sub-coding, a
      // cross-field rule passed only as description text.
      AGENT_TYPE = schemas.enumSchema("Agent type. explore=read-only; sub-coding=writable.", "explore", "sub-coding");
      TASK_TITLE = schemas.stringSchema("Brief task title.");
      TASK_DESCRIPTION = schemas.stringSchema("Detailed task description with boundaries and acceptance criteria.");
      READ_PATHS = schemas.stringArraySchema("Optional. Allowed file or directory paths for reading.");
      WRITE_PATHS = schemas.stringArraySchema("Required for sub-coding. Allowed file or directory paths for writing.");
      LINES_PER_PAGE = schemas.integerSchema("Lines per page, default 30");
      RANGE_START = schemas.integerSchema("Start line number (0-based). Overrides page/offset.");
      RANGE_END = schemas.integerSchema("End line number (exclusive). Use with from_line.");
      FILENAME_FILTER = schemas.stringSchema("Optional. Filter by filename.");
      RESOURCE_TYPE = schemas.stringSchema("Optional. Resource type: layout, drawable, raw, anim, mipmap. Default all.");
      // all is both an allowed value and the described default, so a caller may name it or omit
      // the field.
      COMPONENT_TYPE = schemas.enumSchema("Optional. Filter component type, default all.", "all", "activity", "service", "receiver", "provider", "permission");
      RECURSION_DEPTH = schemas.integerSchema("Recursion depth, default 3");
      // The only value assigned here that is not a schema object.
      LIMIT = 8;
   }
}
