/*
 * Handles the system config response by walking its "configList" array of key/value objects. Each
 * recognised key copies its string value into the matching CApplication field, and unrecognised
 * keys are skipped. Failures only pass through to NR.
 */
package com.lanbezo.cinema.activity

import com.alibaba.fastjson.TypeReference
import com.lanbezo.cinema.CApplication
import com.lanbezo.cinema.Logger
import com.lanbezo.cinema.http.NR
import com.lanbezo.cinema.util.Util
import org.json.JSONException
import org.json.JSONObject

class SystemConfigCallback(type: TypeReference<JSONObject>) : NR<JSONObject>(type){
    override fun success(result: JSONObject, resultStr: String, tag: Long) {
        super.success(result, resultStr, tag)
        Logger.e("LM", "获得系统配置信息  "+resultStr)
        // An empty result leaves every CApplication field unchanged.
        if (Util.isEmpty(result)) return
        // If a JSONException is raised, for example because "configList", "key" or "value" is
        // missing, the loop stops. Entries applied before the bad one are kept.
        try {
            val hostList = result.getJSONArray("configList")
            // An empty array gives the range 0..-1, so the loop body never runs.
            for(i:Int in 0 .. hostList.length() -1) {
                val  item = hostList.getJSONObject(i)
                val itemKey = item.getString("key")
                // If a key appears twice, the later entry's value overwrites the earlier one.
                if (itemKey == "lanbezoPhoneNumber") CApplication.getInstance().lanbezoPhoneNumber = item.getString("value")
                if (itemKey == "lanbezoPhoneNumberDesc") CApplication.getInstance().lanbezoPhoneNumberDesc = item.getString("value")
                if (itemKey == "h5BaseHost") CApplication.getInstance().h5BaseHost  = item.getString("value")
                if (itemKey == "tongPiaoExchangeUrl") CApplication.getInstance().tongPiaoExchangeUrl  = item.getString("value")
                if (itemKey == "backgroundConfigOfCinemaHomeHeaderBg") CApplication.getInstance().backgroundConfigOfCinemaHomeHeaderBg = item.getString("value")
                if (itemKey == "backgroundConfigOfCinemaHomeHeaderFg") CApplication.getInstance().backgroundConfigOfCinemaHomeHeaderFg = item.getString("value")
                if (itemKey == "pastimeGameUrl") CApplication.getInstance().pastimeGameUrl  = item.getString("value")
                if (itemKey == "userHomeShareUrl") CApplication.getInstance().userHomeShareUrl  = item.getString("value")
                if (itemKey == "userHomeShareTipText") CApplication.getInstance().userHomeShareTipText  = item.getString("value")
                if (itemKey == "fulisheUrl") CApplication.getInstance().fulisheUrl  = item.getString("value")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun fail(resultStr: String, tag: Long) {
        super.fail(resultStr, tag)
    }
}
