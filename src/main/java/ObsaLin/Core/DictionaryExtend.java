/*
 * Keeps an insertion-ordered string map and a separate list of keys marked for writing. keyvalue()
 * fills both, while remove() only takes a key off the write list, so get(), has() and toJson()
 * still see every value ever set. The mutators return this, so calls can be chained.
 */
package ObsaLin.Core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有序的键值表：dict 保存所有可读的值，fieldlist 为 append()/update() 写入的字段
 */
public class DictionaryExtend {

    /**
     * LinkedHashMap keeps first-insertion order, so toJson() emits keys in the order they were
     * first set, and overwriting a key keeps its place.
     */
    public Map<String, String> dict = new LinkedHashMap<>();
    public List<String> fieldlist = new ArrayList<>();

    public DictionaryExtend keyvalue(String key, Object value) {
        // Null is stored as an empty string, so a null value and "" read the same later.
        this.dict.put(key, value == null ? "" : String.valueOf(value));
        // A repeated key replaces its value but appears in fieldlist only once.
        if (!this.fieldlist.contains(key)) {
            this.fieldlist.add(key);
        }
        return this;
    }

    public String get(String key) {
        String value = this.dict.get(key);
        // A missing key also reads as "", so only has() tells an absent key from an empty value.
        return value == null ? "" : value;
    }

    public boolean has(String key) {
        return this.dict.containsKey(key);
    }

    /**
     * 只从 fieldlist 中去掉，不再写入，但 get() 仍可读取
     */
    public DictionaryExtend remove(String key) {
        this.fieldlist.remove(key);
        return this;
    }

    public DictionaryExtend remove(String[] keys) {
        for (String key : keys) {
            this.remove(key);
        }
        return this;
    }

    public DictionaryExtend timestamp() {
        return this.keyvalue("shijian", System.currentTimeMillis() / 1000);
    }

    public String toJson() {
        return JsonExtend.toString(this.dict);
    }
}
