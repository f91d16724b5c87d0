// Stand-in for ShareSDK's Platform: an outside platform, never signed in here (not valid).
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return false;
	}

	/** Nothing to remove: no account is held. */
	public void removeAccount(boolean removeCookie) {
	}
}
