// Stand-in for com.sromku.simple.fb.SimpleFacebookConfiguration (Simple Facebook 2.x): built by the
// Application's setUPFacebook(); the stand-in's login uses only the app id (no namespace or permission
// dialog exists without Facebook).
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {

	private String appId;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
	}

	public String getAppId() {
		return appId;
	}

	public static class Builder {
		private String appId;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
