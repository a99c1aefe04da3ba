/*
 * Turns a JSON element into a User by letting a plain Gson fill the fields and then having the
 * User process its own extend data. Any failure along the way is printed and rethrown as a
 * JsonParseException, so callers see a single exception type.
 */
package com.veltetro.fun.api.deserializer;

import com.veltetro.fun.data.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User> {
    /**
     * A plain Gson without this deserializer registered, so fromJson on User.class maps fields
     * directly and does not call back into this class.
     */
    private Gson gson = new Gson();

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseUser(json, typeOfT, context);
    }

    /**
     * A non-object element makes getAsJsonObject throw, and an exception from parseExtendData is
     * also caught; both reach the caller wrapped as JsonParseException, never as a null result.
     */
    public User parseUser(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        User user = null;
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            user = gson.fromJson(jsonObject, User.class);
            // Runs only after Gson has filled every field, so the extend value it reads is the one
            // taken from the JSON.
            user.parseExtendData(user.getExtend());
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException(e);
        }

        return user;
    }
}
