/*
 * A type token that lets NR parse the keep-alive response into a LoginResultBean.
 */
package com.lanbezo.cinema.activity

import com.alibaba.fastjson.TypeReference
import com.lanbezo.cinema.model.LoginResultBean

class LoginResultType : TypeReference<LoginResultBean>() {

}
