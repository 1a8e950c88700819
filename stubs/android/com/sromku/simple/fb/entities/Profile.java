// Stand-in for com.sromku.simple.fb.entities.Profile (Simple Facebook 2.x): the fields the app reads,
// filled from the Graph "me" reply for the properties asked for.
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class Profile {

	private String id, name, email, picture;
	private Location location;

	public static Profile create(JSONObject me, Properties properties) {
		Profile profile = new Profile();
		Set<String> asked = properties.names;
		profile.id = asked.contains(Properties.ID) ? me.optString("id", null) : null;
		profile.name = asked.contains(Properties.NAME) ? me.optString("name", null) : null;
		profile.email = asked.contains(Properties.EMAIL) ? me.optString("email", null) : null;
		JSONObject picture = me.optJSONObject("picture");
		if (asked.contains(Properties.PICTURE) && picture != null) {
			profile.picture = picture.optJSONObject("data").optString("url", null);
		}
		JSONObject location = me.optJSONObject("location");
		if (asked.contains(Properties.LOCATION) && location != null) {
			profile.location = new Location(location.optString("name", null));
		}
		return profile;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPicture() {
		return picture;
	}

	public Location getLocation() {
		return location;
	}

	public static class Properties {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String EMAIL = "email";
		public static final String PICTURE = "picture";
		public static final String HOMETOWN = "hometown";
		public static final String LOCATION = "location";

		private final Set<String> names;

		private Properties(Set<String> names) {
			this.names = names;
		}

		public static class Builder {
			private final Set<String> names = new HashSet<String>();

			public Builder add(String property) {
				names.add(property);
				return this;
			}

			/**
			 * The attributes are dropped, where Simple Facebook turns them into the picture's
			 * width, height and type in the Graph request.
			 */
			public Builder add(String property, PictureAttributes attributes) {
				names.add(property);
				return this;
			}

			public Properties build() {
				return new Properties(names);
			}
		}
	}
}
