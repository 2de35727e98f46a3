/*
 * Serializes and parses JSON through one shared Gson instance, which is created when getInstance
 * first builds the lazily made singleton.
 */
package vn.com.cyretro.affiliate.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonHelper {
    /**
     * Static but assigned in the constructor, so getGson returns null until getInstance has been
     * called once.
     */
    private static Gson gson;
    private static GsonHelper mInstance;

    public static GsonHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GsonHelper();
        }
        return mInstance;
    }

    private GsonHelper() {
        gson = new Gson();
    }

    @SuppressWarnings("unchecked")
    public <T> T convertJsonToObj(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * A TypeToken carries a full generic type, such as a List of a model class, which a plain
     * Class cannot express.
     */
    @SuppressWarnings("unchecked")
    public <T> T convertJsonToObj(String json, TypeToken typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    @SuppressWarnings("unchecked")
    public List convertJsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Serializes with the object's runtime class, so subclass fields are included; a null obj
     * throws NullPointerException at getClass.
     */
    @SuppressWarnings("unchecked")
    public <T> String convertObjToJson(T obj) {
        return gson.toJson(obj, obj.getClass());
    }

    public <T> String convertListToJson(List<T> objects) {
        return gson.toJson(objects);
    }

    @SuppressWarnings("unused")
    public static Gson getGson() {
        return gson;
    }
}
