/*
 * Receives the keep-alive response and, when its status is the success code, stores its login
 * result in CApplication as the user status.
 */
package com.lanbezo.cinema.activity

import com.alibaba.fastjson.TypeReference
import com.lanbezo.cinema.CApplication
import com.lanbezo.cinema.http.NR
import com.lanbezo.cinema.http.NRStatusCode
import com.lanbezo.cinema.model.LoginResultBean

class TokenRefreshCallback(type: TypeReference<LoginResultBean>) : NR<LoginResultBean>(type){

    override fun success(result: LoginResultBean, resultStr: String, tag: Long) {
        super.success(result, resultStr, tag)
        // Any other status leaves the stored user status untouched.
        if (result.respStatus == NRStatusCode.SUCCESS) {
            CApplication.setUserStatus(result.loginResult)

        }


    }

    override fun fail(resultStr: String, tag: Long) {
        super.fail(resultStr, tag)
    }


}
