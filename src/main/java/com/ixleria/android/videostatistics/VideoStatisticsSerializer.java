/*
 * Gson serializer that writes a record as one JSON object with the members headInfo, deviceInfo
 * and messages. Each member is serialized through the passed context.
 */
package com.ixleria.android.videostatistics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a record as its header, device info and messages.
 */
class VideoStatisticsSerializer implements JsonSerializer<VideoStatistics> {
	/**
	 * The record whose parts are written; serialize reads from this one, not from its src
	 * argument.
	 */
	private final VideoStatistics statistics;

	VideoStatisticsSerializer(VideoStatistics statistics) {
		this.statistics = statistics;
	}

	@Override
	public JsonElement serialize(VideoStatistics src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject json = new JsonObject();
		json.add("headInfo", context.serialize(statistics.getHeadInfo()));
		json.add("deviceInfo", context.serialize(statistics.getDeviceInfo()));
		json.add("messages", context.serialize(statistics.getMessages()));
		return json;
	}
}
