package com.igexin.sdk.message;

/** A notification that arrived or was clicked (stand-in in stubs/). */
public class GTNotificationMessage {
    private final String appid;
    private final String taskId;
    private final String messageId;
    private final String pkgName;
    private final String clientId;
    private final String content;
    private final String title;
    private final String url;
    private final String intentUri;
    private final String payload;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                                 String content, String title, String url, String intentUri, String payload) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.content = content;
        this.title = title;
        this.url = url;
        this.intentUri = intentUri;
        this.payload = payload;
    }

    public String getAppid() { return appid; }
    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public String getPkgName() { return pkgName; }
    public String getClientId() { return clientId; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getIntentUri() { return intentUri; }
    public String getPayload() { return payload; }
}
