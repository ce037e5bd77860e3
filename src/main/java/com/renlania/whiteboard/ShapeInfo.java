package com.renlania.whiteboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A whiteboard shape as the room sends it: its box (x, y, width, height in page units), its kind
 * (factory id: 1 path, 2 line, 3 rect, 4 text, 5 arrow, 6 circle), its properties (pen width,
 * colour, opacity, font flags, text) and its definition data (points, or the line's end points as
 * fractions of the box).
 */
public class ShapeInfo {
	public String shapeId;
	public float x, y, width, height;
	public int rotation;
	public Object definitionData;
	private int type;
	private final List<String> props = new ArrayList<String>();

	public void setFactoryId(String factoryId) {
		try {
			type = (int) Double.parseDouble(factoryId);
		} catch (Exception e) {
			type = 0;
		}
	}

	public int getType() { return type; }

	/** Property data: a list, or a map keyed "__index__value__N", of values. */
	public void setPropertyData(Object data) {
		props.clear();
		if (data instanceof List) {
			for (Object o : (List<?>) data) props.add(String.valueOf(o));
		} else if (data instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) data;
			for (int i = 0; m.containsKey("__index__value__" + i); i++) props.add(String.valueOf(m.get("__index__value__" + i)));
		}
	}

	/** Property i; "0" when the shape has none (pen width, colour, opacity read as 0). */
	public String getProp(int i) {
		return i < props.size() ? props.get(i) : "0";
	}

	public void setDefinitionData(Object data) { definitionData = data; }

	/** The path's points ({x, y} fractions of the box), when the definition data is a list of them. */
	public List<Map<?, ?>> getPoints() {
		List<Map<?, ?>> points = new ArrayList<Map<?, ?>>();
		if (definitionData instanceof List) {
			for (Object o : (List<?>) definitionData) if (o instanceof Map) points.add((Map<?, ?>) o);
		}
		return points;
	}

	/** A line's start (base) or end (head) point, x or y, as a fraction of the box. */
	public float getEndpoint(boolean start, boolean isX) {
		if (!(definitionData instanceof Map)) return 0;
		Object v = ((Map<?, ?>) definitionData).get((start ? "base" : "head") + "Percent" + (isX ? "X" : "Y"));
		try {
			return Float.parseFloat(String.valueOf(v));
		} catch (Exception e) {
			return 0;
		}
	}
}
