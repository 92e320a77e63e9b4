/*
 * Holds int resource identifiers. Three are read from the app's generated R.string fields and the
 * rest are fixed numbers. Every field is public and non-final, so readers see the current value at
 * use time and never a value inlined at compile time.
 */
package unnamed;

public abstract class ResourceIds {
    public static int resId = 2131492892;
   public static int ai_has_read=me.yun.lspilot.R.string.ai_has_read;
   public static int assistant_action=me.yun.lspilot.R.string.assistant_action;
   public static int aichat_20_status_done_reasoning=me.yun.lspilot.R.string.aichat_20_status_done_reasoning;
    public static int id7f080061 = 2131230817;
    public static int id7f080063 = 2131230819;
    public static int id7f080072 = 2131230834;
    public static int id7f080073 = 2131230835;
    public static int id7f080074 = 2131230836;
    public static int id7f080076 = 2131230838;
    public static int id7f080077 = 2131230839;
    public static int id7f080078 = 2131230840;
}
