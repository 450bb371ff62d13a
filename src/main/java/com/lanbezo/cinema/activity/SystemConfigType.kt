/*
 * A type token telling NR to deliver the system config response as a JSONObject.
 */
package com.lanbezo.cinema.activity

import com.alibaba.fastjson.TypeReference
import org.json.JSONObject

class SystemConfigType : TypeReference<JSONObject>() {
}
