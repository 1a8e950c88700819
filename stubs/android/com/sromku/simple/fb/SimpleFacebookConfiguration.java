// Stand-in for com.sromku.simple.fb.SimpleFacebookConfiguration (Simple Facebook 2.x): holds what the
// Application's setUPFacebook() sets through the Builder.
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {

	private String appId;
	private String namespace;
	private Permission[] permissions;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
	}

	public String getAppId() {
		return appId;
	}

	public static class Builder {
		private String appId;
		private String namespace;
		private Permission[] permissions = new Permission[0];

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
