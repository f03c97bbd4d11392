// Stand-in for the NoHttp library's MultiValueMap (a key with several values, in insertion order).
package com.yolanda.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public void add(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }
}
