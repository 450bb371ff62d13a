/*
 * Code constants for notification actions, with their descriptions.
 */
package com.lanbezo.cinema.config

enum class NotifycationConfig private constructor(val value: Int, private val des: String) {


    OPEN_APP(1,"打开app"),
    WAKEUP_APP(2,"唤起app"),
    OPEN_CINEMA_HOME_PAGE(3,"打开影院首页"),
    OPEN_MOVIE_PAGE(4,"打开影片页"),
    OPEN_USER_CENTER(5,"打开个人中心"),
    OPEN_TOPIC_CONTENT_PAGE(6,"打开晨钟暮鼓首页"),
    OPEN_VOUCHER_PAGE(7,"打开卡包"),
    OPEN_FRIENDSHIP_STATUS_PAGE(8,"打开好友动态"),
    OPEN_MOVIE_STATUS_PAGE(9,"打开影片动态"),
    UNLIMIT(10,"无");


    /**
     * The parameter names that a notification payload may carry.
     */
    enum class ParamsKey(val value: String) {
        NONE("none")
        , CINEMAID("cinemaId")    //影院id
        , MOVIEID("movieId")     //影片id
        , ORDERID("orderId");   //订单ID
    }

    /**
     * Numeric ids for the pages a notification can jump to.
     */
    enum class JumpPage(val value: Int) {
        /**
         * NONE uses -10000, which lies outside the 1..14 range used by the real pages.
         */
        NONE(-10000),
        ACTIVE_PAGE(1),
        CARD_PAGE(2),
        VIP_PAGE(3),
        GROWN_PAGE(4),
        MAIN_PAGE(5),
        TICKETS_PAGE(6),
        GOOD_PAGE(7),
        ORDER_PAGE(8),
        USER_PAGE(9),
        CINEMA_PAGE(10),
        ORDER_DETAIL_PAGE(11),
        MOVIE_DETAIL_PAGE(12),
        MAIN_CINEMALIST(13),
        MAIN_MOVIELIST(14);
        /**
         * The id as a decimal string, so ORDER_PAGE gives "8".
         */
        val stringValue : String
            get() {  return "" + value.toString() }

    }

}
