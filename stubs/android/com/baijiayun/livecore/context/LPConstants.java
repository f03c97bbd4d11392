// Stand-in for the BaijiaYun live core com.baijiayun.livecore.context.LPConstants (only the user types).
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {Student}
}
