package cn.ixleria.type.parser;

import cn.ixleria.type.Group;
import cn.ixleria.type.IxleriaType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array, or the arrays held in a JSON object, into a group
 * using the given sub parser for each element.
 */
public class GroupParser extends AbstractParser<Group> {

	public Parser<? extends IxleriaType> mSubParser;

	public GroupParser(Parser<? extends IxleriaType> parser) {
		mSubParser = parser;
	}

	/**
	 * Actual parsing of JSONArray - shared by public parse method
	 * 
	 * @param group
	 *            The group into which parsed data will be stored
	 * @param json
	 *            <code>JSONArray</code> containing data.
	 * @throws JSONException
	 *             in case of an error while parsing.
	 */
	private void parse(Group group, JSONArray json) throws JSONException {

		// Adds one result per element, in array order. A nested array goes to the sub parser's
		// parse(JSONArray), which throws unless that parser overrides it. An element that is
		// neither an array nor an object fails the cast.
		for (int i = 0, len = json.length(); i < len; i++) {
			Object o = json.get(i);
			IxleriaType t;
			if (o instanceof JSONArray) {
				// parse one level deeper
				t = mSubParser.parse((JSONArray) o);
			} else { // JSONObject
				t = mSubParser.parse((JSONObject) o);
			}
			group.add(t);
		}
	}

	@Override
	public Group parse(JSONArray json) throws JSONException {
		Group group = new Group();
		parse(group, json);
		return group;
	}

	@Override
	public Group<IxleriaType> parse(JSONObject json) throws JSONException {
		Group<IxleriaType> group = new Group<IxleriaType>();
		String tmp;
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			tmp = it.next();
			if (tmp.equals("type")) {
				group.setType(json.getString(tmp));
			} else {
				Object obj = json.get(tmp);
				if (obj instanceof JSONArray) {
					parse(group, (JSONArray) obj);
				} else {
					throw new JSONException("Could not parse data.");
				}
			}
		}
		return group;
	}
}
