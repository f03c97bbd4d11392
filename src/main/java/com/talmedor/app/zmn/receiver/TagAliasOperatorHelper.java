/*
 * A singleton that forwards alias requests to JPushInterface.setAlias. A request goes through only
 * when the bean is non-null, is flagged as an alias action and has action equal to ACTION_SET.
 * Anything else is dropped without notice.
 */
package com.talmedor.app.zmn.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Descr: 极光推送别名设置
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            // sequence is passed to setAlias unchanged.
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
    }

    /**
     * A mutable request with public fields, which the caller fills before calling handleAction.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
