// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.pojo.TemplateInfo (callers only receive it).
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
