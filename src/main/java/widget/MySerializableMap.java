package widget;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a Map through a Bundle as one Serializable value.
 */
public class MySerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
