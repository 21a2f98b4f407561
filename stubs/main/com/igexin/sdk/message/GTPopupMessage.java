package com.igexin.sdk.message;

/** A popup shown or clicked (stand-in in stubs/). */
public class GTPopupMessage {
    private final String eventProperties;
    private final String action;
    private final String elementType;

    public GTPopupMessage(String eventProperties, String action, String elementType) {
        this.eventProperties = eventProperties;
        this.action = action;
        this.elementType = elementType;
    }

    public String getEventProperties() { return eventProperties; }
    public String getAction() { return action; }
    public String getElementType() { return elementType; }
}
