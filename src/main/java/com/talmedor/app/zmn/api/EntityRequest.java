/*
 * A concrete request that converts the envelope's data string with fastjson into an instance of
 * the Class given at construction. Both of its constructors pass through to the parent without a
 * token.
 */
package com.talmedor.app.zmn.api;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.RequestMethod;

/**
 * Descr: 实例请求
 */

public class EntityRequest<Entity> extends AbstractRequest<Entity> {

    private Class<Entity> clazz;

    public EntityRequest(String url, RequestMethod requestMethod, Class<Entity> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    public EntityRequest(String url, RequestMethod requestMethod, Class<Entity> clazz, ISignStrategy signStrategy) {
        super(url, requestMethod, signStrategy);
        this.clazz = clazz;
    }

    @Override
    protected Entity getResult(String response) throws Exception {
        return JSON.parseObject(response, clazz);
    }


}
