/*
 * Holds two Android view ids from R.id in mutable static fields.
 */
package unnamed;

import me.yun.lspilot.R;

public abstract class ResourceIds5 {
    public static int resIdFirst = R.id.first_res;

    public static int resIdSecond = R.id.second_res;
}
