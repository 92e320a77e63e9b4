package unnamed;

public abstract class ResourceIds {
    /**
     * A mutable static holding a resource id; readers see the last assigned value.
     */
    public static int resId = 2131492892;
   public static int ai_has_read=me.yun.lspilot.R.string.ai_has_read;
   public static int assistant_action=me.yun.lspilot.R.string.assistant_action;
   public static int aichat_20_status_done_reasoning=me.yun.lspilot.R.string.aichat_20_status_done_reasoning;
}
