/*
 * Wraps fastjson parsing and serialization behind static helpers. The fromJson overloads rethrow
 * any failure as a RuntimeException, while json2List, json2Map and json2Set let fastjson's own
 * exceptions through. toJSONString serializes with a fresh serializer configured from the
 * closefeatures and enablefeatures arrays.
 */
package com.mivevan.juancash.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FastJsonUtils {

    /**
     * 序列化时关闭的特性：
     * <ul>
     * <li>WriteEnumUsingToString</li>
     * <li>WriteEnumUsingName</li>
     * </ul>
     */
    public final static SerializerFeature[] closefeatures = {SerializerFeature.WriteEnumUsingToString,
            SerializerFeature.WriteEnumUsingName};

    /**
     * 开启指定的序列化：
     * {@see SerializerFeature#WriteNonStringKeyAsString} 将Map中的非字符串键转化
     * 为字符串后进行输出。
     */
    public final static SerializerFeature[] enablefeatures = {SerializerFeature.WriteNonStringKeyAsString};

    /**
     * 将json字符串转换为bean
     */
    public static <T> T fromJson(String json, TypeReference<T> tf) {
        try {
            // This overload carries generic arguments such as List<Map<String, String>> to the
            // parser; the Class overload below only describes non-generic targets.
            return JSON.parseObject(json, tf);
        } catch (Exception e) {
            // Any exception, parse errors included, is rethrown unchecked with the original as its
            // cause, so callers need no checked handling.
            throw new RuntimeException("json转换异常", e);
        }
    }

    public static <T> T fromJson(String json, Class<T> tf) {
        try {
            return JSON.parseObject(json, tf);
        } catch (Exception e) {
            throw new RuntimeException("json转换异常", e);
        }
    }

    public static final boolean isJSONValid(String test) {
        // Null, empty and whitespace-only input count as invalid without calling the parser.
        if (test == null || test.trim().isEmpty()) {
            return false;
        }
        try {
            JSON.parseObject(test);
        } catch (JSONException ex) {
            // not an object, it may still be a valid array
            try {
                // The result is true when the text parses as either an object or an array; only
                // JSONException is caught at each step, so other exception types reach the caller.
                JSON.parseArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static <T> List<T> json2List(String json, Class<T> clasz) {
        List<T> list = JSON.parseArray(json, clasz);
        return list;
    }

    public static <K, V> Map<K, V> json2Map(String json, Class<K> keyclazz, Class<V> valueclazz) {
        // This TypeReference constructor substitutes keyclazz and valueclazz for K and V, which
        // erasure would otherwise leave unknown to the parser.
        Map<K, V> map =
                JSON.parseObject(json, new TypeReference<Map<K, V>>(keyclazz, valueclazz) {
                });
        return map;
    }

    public static <T> Set<T> json2Set(String json, Class<T> clasz) {
        Set<T> set = JSON.parseObject(json, new TypeReference<Set<T>>(clasz) {
        });
        return set;
    }


    // ------------------------------------ Object to Json

    /**
     * 将object转换为json字符串
     */
    public static String toJSONString(Object obj) {
        try {
            return toJSONString(obj, closefeatures, enablefeatures);
        } catch (Exception e) {
            throw new RuntimeException("json转换异常", e);
        }
    }

    private static String toJSONString(Object object,
            SerializerFeature[] closeSerializerFeatures,
            SerializerFeature[] enableSerializerFeatures) {
        // The writer is created before the try so the finally block can close it and release its
        // buffer even when write throws.
        SerializeWriter out = new SerializeWriter();
        try {
            JSONSerializer serializer = new JSONSerializer(out);

            // Closed features are applied first and enabled ones second, so a feature listed in
            // both arrays ends up enabled.
            for (SerializerFeature feature : closeSerializerFeatures) {
                // With both enum features off, enums are written neither by name nor by toString.
                serializer.config(feature, false);
            }
            for (SerializerFeature feature : enableSerializerFeatures) {
                serializer.config(feature, true);
            }
            serializer.write(object);
            return out.toString();
        } finally {
            out.close();
        }
    }

}
