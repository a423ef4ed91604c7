/*
 * A plain bean of start-up settings that the game fills and passes to SGGameProxy.initWithConfig;
 * fields never set keep Java defaults of null, 0 or false.
 */
package com.cx.game.model;

public class SGGameConfig {
	/**
	 * The tests pair productId g1 with a package entry named META-INF/cx_g1.properties, which is
	 * where the start-up properties are read from.
	 */
	private String productId;
	private String location;
	/**
	 * The tests set this to the same key SGServerStub checks signs with, and their signed requests
	 * then succeed.
	 */
	private String signKey;
	private int orientation;
	private boolean debugState;
	private String channelAnaDataKey;
	private String channelParameter;
	private boolean supportLogout;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getSignKey() { return signKey; }
	public void setSignKey(String signKey) { this.signKey = signKey; }
	public int getorientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public boolean isDebugState() { return debugState; }
	public void setDebugState(boolean debugState) { this.debugState = debugState; }
	public String getChannelAnaDataKey() { return channelAnaDataKey; }
	public void setChannelAnaDataKey(String channelAnaDataKey) { this.channelAnaDataKey = channelAnaDataKey; }
	public String getChannelParameter() { return channelParameter; }
	public void setChannelParameter(String channelParameter) { this.channelParameter = channelParameter; }
	public boolean isSupportLogout() { return supportLogout; }
	public void setSupportLogout(boolean supportLogout) { this.supportLogout = supportLogout; }
}
