package com.lanbezo.cinema.config

/**
 * 请求服务器地址
 */
object Urls {

    // 接口地址
    val URL_NEWADDRESS = System.getProperty("cinema.api", "https://api.cinema.example/api4")
    // 发送验证码
    val URL_SENDSMSV = URL_NEWADDRESS + "/account/sendSms"
    // 账号注册
    val URL_ACCOUNTREGISTER = URL_NEWADDRESS + "/account/register"
    // 保持登陆状态
    val URL_ACCOUNTKEEPALIVE = URL_NEWADDRESS + "/account/keepalive"
    // 请求登录密码加密秘钥
    val URL_REQUESTLOGIN = URL_NEWADDRESS + "/account/getPasswordEncryptCode"
    // 请求密码验证码
    val URL_REQUESTPWD = URL_NEWADDRESS + "/account/passwordRequireCode"
    // 登录
    val URL_LOGIN = URL_NEWADDRESS + "/account/login"
    // 获取图片上传数据
    val URL_ARTUPLOADIMAGE = URL_NEWADDRESS + "/image/getUploadImageData"
    // 修改密码
    val URL_CHANGEPASSWORD = URL_NEWADDRESS + "/account/changePassword"
    // 修改手机号
    val URL_CHANGEPHONE = URL_NEWADDRESS + "/account/changeMobileNumber"
    // 第三方绑定手机号
    val URL_BINDPHONE = URL_NEWADDRESS + "/account/thirdUserBindMobile"
    // 注销登录
    val URL_LOGINOUT = URL_NEWADDRESS + "/account/accountLogout"
    // 检查客户端版本
    val URL_CHECKUPDATE = URL_NEWADDRESS + "/home/checkClientVersion"
    // 获取默认影院
    val URL_GETDEFAULTCINEMA = URL_NEWADDRESS + "/cinema/getDefaultCinema"
    // 影院关注
    val URL_ADDFOLLOWCINEMA = URL_NEWADDRESS + "/cinema/addFollowCinema"
    // 影院取消关注
    val URL_REMOVEFOLLOWCINEMA = URL_NEWADDRESS + "/cinema/removeFollowCinema"
    // 搜索影院列表
    val URL_SEARCHCINEMA = URL_NEWADDRESS + "/cinema/searchCinemas"
    // 搜索用户
    val URL_SEARCHUSERS = URL_NEWADDRESS + "/search/searchUsers"
    // 搜索影片
    val URL_SEARCHMOVIES = URL_NEWADDRESS + "/search/searchMovies"
    // 搜索影院
    val URL_SEARCHCIMENAS = URL_NEWADDRESS + "/search/searchCinemas"
    // 全局搜索
    val URL_SEARCHALL = URL_NEWADDRESS + "/search/searchDataByKey"
    // 最近浏览最爱去影院
    val URL_SEARCHMOSTVISITRECOMMEND = URL_NEWADDRESS + "/search/getMostVisitAndRecommendCinemaList"
    // 获取热门城市列表
    val URL_GETHOTCITYLIST = URL_NEWADDRESS + "/home/getHotCityList"
    // 获取个人关注影院列表
    val URL_GETUSERFOLLOWCINEMALIST = URL_NEWADDRESS + "/user/getUserFollowCinemaList"
    // 设置默认影院
    val URL_SETDEFAULTCINEMA = URL_NEWADDRESS + "/cinema/setDefaultCinema"
    // 获取影院影片列表
    val URL_GETHOTANDCOMINGSOONMOVIELIST = URL_NEWADDRESS + "/movie/getCinemaHotAndComingSoonMovieList"
    // 设置头像
    val URL_PORTRAITSET = URL_NEWADDRESS + "/user/portrait/set/v1.1"
    // 获取场次座位信息
    val URL_SHOWTIMEDETIAL = URL_NEWADDRESS + "/showtime/OnlineSeatsByShowtimeId"
    // 获取使用协议接口
    val URL_USERLICENSE = URL_NEWADDRESS + "/home/getUseLicense"
    // 获取某电影详细信息
    val URL_GETMOVIE = URL_NEWADDRESS + "/movie/getMovie"
    // 获取影院列表
    val URL_GETCINEMALIST = URL_NEWADDRESS + "/cinema/getCinemaList"
    // 获取电影场次列表接口
    val URL_SHOWTIMESBYCINEMAIDANDMOVIEID = URL_NEWADDRESS + "/showtime/ShowtimesByCinemaIdAndMovieId"
    // 获取影院次卡列表
    val URL_GETCINEMACARDLISTBYCINEMAID = URL_NEWADDRESS + "/cinemaCard/getCinemaCardCollectionByCinemaId"
    // 创建订单
    val URL_CREATEORDER = URL_NEWADDRESS + "/order/CreateOrder"
    // 获取订单状态接口
    val URL_ORDERCYCLE = URL_NEWADDRESS + "/order/GetOrderStatus"
    // 获取第三方支付数据接口
    val URL_THIRDPAY = URL_NEWADDRESS + "/pay/GetThirdPartyPayData"
    // 关注/取消关注电影--------------->电影备忘
    val URL_ADDORCANCELFOLLOWMOVIE = URL_NEWADDRESS + "/user/addOrCancelFollowMovie"
    // 订单详情
    val URL_GETORDERINFO = URL_NEWADDRESS + "/order/GetOrderInfo"
    // 商品订单详情
    val URL_GETGOODSORDERINFO = URL_NEWADDRESS + "/cardPack/getGoodsOrderInfo"
    // 取消订单
    val URL_CANCELORDER = URL_NEWADDRESS + "/order/CancelOrder"
    // 支付方式列表接口
    val URL_GETPAYWAYLIST = URL_NEWADDRESS + "/pay/OnlineTicketPayTypeList"
    // 获取票订单列表接口
    val URL_ORDER_LIST = URL_NEWADDRESS + "/cardPack/getTicketOrderList"
    // 获取卡券列表接口
    val URL_GETTICKETORDERLIST = URL_NEWADDRESS + "/cardPack/getCardPackList"
    // 系统配置
    val URL_SYSTEMCONFIG = URL_NEWADDRESS + "/home/systemConfig"
    // 密码计算密钥
    val URL_PWDREQUIREDCODE = URL_NEWADDRESS + "/account/getPasswordEncryptCode"
    // 重置密码
    val URL_RESETPASSWORD = URL_NEWADDRESS + "/account/resetPassword"
    // 获取可兑换商品列表接口
    val URL_GETVALIDGOODSLISTBYCINEMAID = URL_NEWADDRESS + "/goods/getValidGoodsListByShowtimeId"
    // 获取影院低价商品列表
    val URL_GETLOWPRICEGOODSLISTBYCINEMAID = URL_NEWADDRESS + "/goods/getLowPriceGoodsListByCinemaId"
    // 用户兑换商品接口（兑换电影次卡和优惠券）
    val URL_EXCHANGEGOODS = URL_NEWADDRESS + "/cardPack/exchangeGoods"
    // 创建影院次卡订单
    val URL_CREATECINEMACARDORDER = URL_NEWADDRESS + "/order/createCinemaCardOrder"
    // 获取活动红包信息接口
    val URL_GETVALIDREDPACKET = URL_NEWADDRESS + "/activity/getValidCombineRedPacket"
    // 获取红包列表
    val URL_GETREDPACKET_LIST = URL_NEWADDRESS + "/cardPack/getUserRedPacketList"
    // 获取红包详细信息
    val URL_GETREDPACKETINFO = URL_NEWADDRESS + "/cardPack/getRedPacketInfo"
    // 获取退款订单
    val URL_REFUNDORDERS = URL_NEWADDRESS + "/cardPack/getRefundOrders"
    // 获取优惠券详情
    val URL_COUPONINFO = URL_NEWADDRESS + "/cardPack/getCouponInfo"
    // 使用优惠券
    val URL_USECOUPON = URL_NEWADDRESS + "/cardPack/useCoupon"
    // 获取影院活动列表
    val URL_ACTIVE_LIST = URL_NEWADDRESS + "/activity/getActivityListByCinemaId"
    // 活动详情列表
    val URL_GET_JOIN_ACTIVE_LIST = URL_NEWADDRESS + "/activity/getJoinInfoListByActivityIds"
    // 参与用户活动
    val URL_JOIN_ACTIVITY = URL_NEWADDRESS + "/activity/joinActivity"
    // 领取用户活动
    val URL_RECEIVE_ACTIVITY = URL_NEWADDRESS + "/activity/receiveActivity"
    // 获取用户成长礼包
    val URL_GETNEXTGROWINGUPGIFTBYCINEMAID = URL_NEWADDRESS + "/growingUp/getNextGrowingUpGiftByCinemaId"
    // 获取订单可领成长值活动的商品列表
    val URL_GETORDER_ACTIVITY_GOODS = URL_NEWADDRESS + "/order/getOrderActivityGoods"
    // 获取通知列表
    val URL_GETNOTIFYLIST = URL_NEWADDRESS + "/notify/getNotifyList"
    // 获取通知内容详情
    val URL_GETNOTIFYINFO = URL_NEWADDRESS + "/notify/getNotifyInfo"
    // 计数接口
    val ADDCOUNT = URL_NEWADDRESS + "/counter/addCount"
    // 获取订单可用次卡列表
    val URL_GETORDERCANUSECINEMACARDLIST = URL_NEWADDRESS + "/cinemaCard/getOrderCanUseCinemaCardList"
    // 创建商品订单
    val URL_CREATEGOODSORDER = URL_NEWADDRESS + "/goods/createGoodsOrder"
    // 查询第三方登录状态
    val URL_CHECKTHIRDLOGIN = URL_NEWADDRESS + "/thirdPartyLogin/checkThirdLoginData"
    // 获取用户所有可使用的影院次卡信息
    val URL_GETUSERALLVALIDCARD = URL_NEWADDRESS + "/cinemaCard/getUserAllValidCinemaCardList"
    // 获取用户所有过期或次数用尽的影院次卡信息
    val URL_GETUSERALLEXPIREDCARD = URL_NEWADDRESS + "/cinemaCard/getUserAllExpiredCinemaCardList"
    // 获取所有订单信息列表
    val URL_GETMYORDERLISTOFALL = URL_NEWADDRESS + "/cardPackage/getMyOrderListOfAll"
    // 获取未支付订单信息列表
    val URL_GETMYORDERLISTOFUNPAID = URL_NEWADDRESS + "/cardPackage/getMyOrderListOfUnPaid"
    // 获取未使用订单信息列表
    val URL_GETMYORDERLISTOFUNUSED = URL_NEWADDRESS + "/cardPackage/getMyOrderListOfUnUsed"
    // 获取退款订单的信息列表
    val URL_GETMYORDERLISTOFREFUNDED = URL_NEWADDRESS + "/cardPackage/getMyOrderListOfRefunded"
    // 获取默认头像和生命状态
    val URL_USER_GETLIFESTATUSLIST = URL_NEWADDRESS + "/user/getDefaultHeadImgListAndLifeStatusList"
    // 获取用户信息
    val URL_USER_GETUSERINFO = URL_NEWADDRESS + "/user/getUserInfo"
    // 修改用户信息
    val URL_USER_UPDATEUSERINFO = URL_NEWADDRESS + "/user/updateUserInfo"
    // 获取用户的优惠券列表
    val URL_CARDPACKAGE_GETUSERCOUPONLIST = URL_NEWADDRESS + "/cardPackage/getUserCouponList"
    // 获取通票详情
    val URL_CARDPACK_GETTONGPIAODETAIL = URL_NEWADDRESS + "/cardPack/getTongPiaoDetail"
    // 获取影院详情
    val URL_GETCINEMADETAIL = URL_NEWADDRESS + "/cinema/getCinemaDetail"
    // 获取影院视频信息
    val URL_GETCINEMAVIDEOS = URL_NEWADDRESS + "/cinema/videos"
    // 获取影院图片信息
    val URL_GETCINEMAIMAGES = URL_NEWADDRESS + "/cinema/images"
    // 删除优惠券列表
    val URL_CARDPACKAGE_DELETECOUPONLIST = URL_NEWADDRESS + "/cardPackage/deleteCouponList"
    // 删除次卡列表
    val URL_CINEMACARD_DELETEUSERCINEMACARDITEM = URL_NEWADDRESS + "/cinemaCard/deleteUserCinemaCardItem"
    // 获取个人优惠券和次卡数量
    val URL_CARDPACKAGE_GETVALIDCINEMACARDANDCOUPONCOUNT = URL_NEWADDRESS + "/cardPackage/getValidCinemaCardAndCouponCount"
    // 用户优惠券列表
    val URL_CARDPACKAGE_LISTVOUCHERBYUSERID = URL_NEWADDRESS + "/cardPackage/listVoucherByUserId"
    // 获取影片最优次卡列表
    val URL_CINEMACARD_LISTFILMBESTCARD = URL_NEWADDRESS + "/cinemaCard/listFilmBestCard"
    // 获取用户生日成长礼包 电影次卡 生日
    val URl_CARDPACKAGE_GETUSERMACTERCARDDATA = URL_NEWADDRESS + "/cardPackage/getUserMasterCardData"
    // 获取礼包订单  电影次卡 生日
    val URl_CARDPACKAGE_GETMASTERCARDORDERBYID = URL_NEWADDRESS + "/cardPackage/getMasterCardOrderById"
    // 获取电影次卡可用的红包列表
    val URL_CINEMACARD_GETCINEMACARDITEMUSEREDPACKETSTATUSLIST = URL_NEWADDRESS + "/cinemaCard/getCinemaCardItemUseRedpacketStatusList"
    // 第三方用户绑定手机号
    val URL_ACCOUNT_THIRDUSERBINDMOBILE = URL_NEWADDRESS + "/account/thirdUserBindMobile"
    // 更新用户头像
    val URL_UPDATEUSERPORTRAIT = URL_NEWADDRESS + "/user/updateUserPortrait"
    // 个人中心卡包金额汇总信息
    val URL_GETCARDPACKAGESUMMARY = URL_NEWADDRESS + "/cardPackage/getCardPackageSummary"
    // 社交 互动数据获取
    val URL_GETSOCIETYNOTIFYLIST = URL_NEWADDRESS + "/notify/getSocietyNotifyList"
    // 社交 通知 删除通知
    val URL_DLETESOCIETYNOTUTYLIST = URL_NEWADDRESS + "/notify/deleteSocietyNotifyList"
    // 社交 通知 设置通知已读
    val URL_SETSOCIETYNOTITYLISTREADED = URL_NEWADDRESS + "/notify/setSocietyNotifyListReaded"
    // 用户 获取关注列表
    val URL_FOLLOWPERSON_GETFOLLOWPERSONLIST = URL_NEWADDRESS + "/followPerson/getFollowPersonList"
    // 用户 关注
    val URL_FOLLOWPERSON_FOLLOW = URL_NEWADDRESS + "/followPerson/follow"
    // 用户 取消关注
    val URL_FOLLOWPERSON_CANCELFOLLOW = URL_NEWADDRESS + "/followPerson/cancelFollow"
    // 用户 获取粉丝列表
    val URL_FOLLOWPERSON_GETFANSLIST = URL_NEWADDRESS + "/followPerson/getFansList"
    // 用户 添加用户浏览记录
    val URL_USER_ADDVISITDATA = URL_NEWADDRESS + "/user/addVisitData"
    // 事件 获取事件列表
    val URL_FEEDUSER_GETUSERFEEDLIST = URL_NEWADDRESS + "/feedUser/getUserFeedList"
    // 事件 详情
    val URL_FEEDUSER_GETFEEDDETAIL = URL_NEWADDRESS + "/feedUser/getFeedDetail"
    // 事件 评论列表
    val URL_FEEDUSER_GETUSERFEEDCOMMENTLIST = URL_NEWADDRESS + "/feedUser/getUserFeedCommentList"
    // 事件 增加评论
    val URL_FEEDUSER_ADDUSERFEEDCOMMENT = URL_NEWADDRESS + "/feedUser/addUserFeedComment"
    // 事件 删除评论
    val URL_FEEDUSER_DELETEFEEDCOMMENT = URL_NEWADDRESS + "/feedUser/deleteFeedComment"
    // 事件 删除事件
    val URL_FEEDUSER_DELETEFEED = URL_NEWADDRESS + "/feedUser/deleteFeed"
    // 事件 赞事件
    val URL_FEEDUSER_LAUNFEED = URL_NEWADDRESS + "/feedUser/launFeed"
    // 事件 取消赞事件
    val URL_FEEDUSER_CANCELLAUDFEED = URL_NEWADDRESS + "/feedUser/cancelLaudFeed"
    // 影评 创建影评
    val URL_MOVIE_ADDMOVIEREVIEW = URL_NEWADDRESS + "/movieReview/addMovieReview"
    // 影评 获取影评热门标签
    val URL_MOVIE_GETMOVIETAGLISTBYMOVIEID = URL_NEWADDRESS + "/movie/getMovieTagListByMovieId"
    // 影评 影片留言板
    val URL_MOVIEREVIEW_GETMOVIEREVIEWLIST = URL_NEWADDRESS + "/movieReview/getMovieReviewListByMovieId"
    // 影评 影评概述
    val URL_MOVIEREVIEW_GETMOVIEREVIEWSUMMARY = URL_NEWADDRESS + "/movieReview/getMovieReviewSummary"
    // 影评 关注影片
    val URL_MOVIEREVIEW_FOLLOWMOVIE = URL_NEWADDRESS + "/movieReview/followMovie"
    // 影评 取消关注影片
    val URL_MOVIEREVIEW_CANCELFOLLOWMOVIE = URL_NEWADDRESS + "/movieReview/cancelFollowMovie"
    // 影评 获取关注影片列表
    val URL_MOVIE_GETFOLLOWMOVIELIST = URL_NEWADDRESS + "/movieReview/getFollowMovieList"
    // 订单 删除订单列表
    val URL_DELETEORDERLISTBYIDS = URL_NEWADDRESS + "/cardPackage/deleteOrderListByIds"
    // 影评 影评详情
    val URL_MOVIEREVIEW_GETMOVIEREVIEWDETAIL = URL_NEWADDRESS + "/movieReview/getMovieReviewDetail"
    // 影评 点赞影评或者评论
    val URL_MOVIEREVIEW_LIKEMOVIEREVIEWORCOMMENT = URL_NEWADDRESS + "/movieReview/likeMovieReviewOrComment"
    // 影评 取消点赞影评或者评论
    val URL_MOVIEREVIEW_UNLIKEMOVIEREVIEWORCOMMENT = URL_NEWADDRESS + "/movieReview/unlikeMovieReviewOrComment"
    // 影评 获取用户影评列表
    val URL_GETMOVIEREVIEWLISTBYUSERID = URL_NEWADDRESS + "/movieReview/getMovieReviewListByUserId"
    // 影评 删除影评或者评论
    val URL_MOVIEREVIEW_DELETEMOVIEREVIEWORCOMMENT = URL_NEWADDRESS + "/movieReview/deleteMovieReviewOrComment"
    // 影评 举报影评或者评论
    val URL_MOVIEREVIEW_REPORTMOVIEREVIEWORCOMMENT = URL_NEWADDRESS + "/movieReview/reportMovieReviewOrComment"
    // 影评 获取影评评论列表
    val URL_GETMOVIEREVIEWCOMMENTLIST = URL_NEWADDRESS + "/movieReview/getMovieReviewCommentList"
    // 反馈，反馈信息
    val URL_ADDFEEDBACK = URL_NEWADDRESS + "/feedback/addFeedback"
    // 记录，访问地址记录
    val URL_ADDSCANLOG = URL_NEWADDRESS + "/notify/addScanLog"
    // 地址，事件跳转
    val URL_CHECKFEEDCANJUMP = URL_NEWADDRESS + "/feedUser/checkFeedCanJump"
    // 游戏，数据
    val URL_GETUSERGAMEDATA = URL_NEWADDRESS + "/pastime/getUserGameData"
    // 游戏，开始游戏
    val URL_STARTPLAYGAME = URL_NEWADDRESS + "/pastime/startPlayGame"
    // 游戏，结束游戏
    val URL_FINISHPLAYGAME = URL_NEWADDRESS + "/pastime/finishPlayGame"
    // 游戏，游戏取消
    val URL_CANCELROUND = URL_NEWADDRESS + "/pastime/cancelRound"
    // 游戏，领取宝箱
    val URL_RECEIVECHEST = URL_NEWADDRESS + "/pastime/receiveChest"
    // 商城，检查商品剩余数量
    val URL_CHECKGOODSLISTREMAINCOUNT = URL_NEWADDRESS + "/goods/checkGoodsListRemainCount"
    // 商城，获取群票列表
    val URL_GETGROUPGOODSLIST = URL_NEWADDRESS + "/mall/getGroupGoodsList"
    // 商城，购买商品
    val URL_BUYGOODS = URL_NEWADDRESS + "/mall/buyGoods"
    // 电影，电影剧照
    val URL_MOVIE_STILLS = URL_NEWADDRESS + "/movie/still"

    // 下单，影院提货点提示
    val URL_GET_CONSUME_TIPS = URL_NEWADDRESS + "/cinema/getConsumeTips"
    // 影院，分享
    val URL_CINEMA_SHAREINFO = URL_NEWADDRESS + "/cinema/shareInfo"
    // 红包，可用影院列表
    val URL_GET_REDPAVKETUSECINEMALIST = URL_NEWADDRESS + "/cardPack/getRedPacketUseCinemaList"
    // 订单，获取分享信息
    val URL_GET_ORDERREDPACKSHAREINFO = URL_NEWADDRESS + "/order/getOrderRedpackShareInfo"
    // 城市，获取当前城市影片
    val URL_GET_LISTHOTMOVIEBYCITYID = URL_NEWADDRESS + "/movie/listHotMovieByCityId"
    // 城市，获取当前城市影院
    val URL_GET_LISTCINEMABYCITYID = URL_NEWADDRESS + "/cinema/listCinemaByCityId"
    // 城市，获取影片绑定影院
    val URL_GET_LISTCINEMABYMOVIEID = URL_NEWADDRESS + "/cinema/listCinemaByMovieId"
    // 场次，多个影院的场次列表
    val URL_GET_LISTSHOWTIMEBYCINEMAIDANDMOVIEID = URL_NEWADDRESS + "/showtime/listShowtimeByCinemaIdsAndMovieId"
    // 场次，单个影院的场次列表
    val URL_GET_LISTSHOWTIMEBYCINEMAIDOFMOVIEID = URL_NEWADDRESS + "/showtime/listShowtimeByCinemaIdAndMovieId"
    // 场次，影院首页
    val URL_GET_CINEMAINDEX = URL_NEWADDRESS + "/showtime/cinemaIndex"
    // 城市，获取当前城市待上映影片
    val URL_GET_LISTCOMINGSOONMOVIEBYCITYID = URL_NEWADDRESS + "/movie/listComingSoonMovieByCityId"
    // 影片，获取正在上映或未上映影片id列表
    val URL_GET_LISTMOVIEIDBYTYPE = URL_NEWADDRESS + "/movie/listMovieIdByType"
    // 第三方账号，解绑
    val URL_GET_UNBINDTHIRDACCOUNT = URL_NEWADDRESS + "/thirdPartyLogin/unbindThirdAccount"
    // 第三方账号，检查手机号的第三方账号绑定数据
    val URL_ACCOUNT_CHECKMOBILENOTHIRDBINDDATA = URL_NEWADDRESS + "/account/checkMobileNoThirdBindData"
    // 订单确认，获取可用优惠券列表
    val URL_GET_ORDERCONFIRM_CANUSECOUPONLIST = URL_NEWADDRESS + "/order/getOrderConfirmCanUseCouponList"
    // 兑换通票接口
    val URL_EXCHANGE_TONGPIAO = URL_NEWADDRESS + "/cinemaCard/exchangeTongPiao"
    // 通过用户id 获取红包列表
    val URL_LISTREDPACKETBYUSERID = URL_NEWADDRESS + "/cardPackage/listRedpacketByUserId"

    // 消息
    // 消息未读数
    val URL_MESSAGEBOSGETUNREADCOUNTBYUSERID = URL_NEWADDRESS + "/messagebox/getUnreadCountByUserId"
    // 获取消息列表
    val URL_LISTMESSAGEBOXBYUSERID = URL_NEWADDRESS + "/messagebox/listMessageBoxByUserId"
    // 全部设为已读
    val URL_ALLUNREADMESSAGEISREADBYUSERID = URL_NEWADDRESS + "/messagebox/setAllUnreadMessageIsReadedByUserId"

    // 获取订阅影院
    val URL_LISTSUBSCRIBECINEMA = URL_NEWADDRESS + "/subscription/listSubscribeCinema"
    // 订阅
    val URL_SUBSCRIBE = URL_NEWADDRESS + "/subscription/subscribe"
    // 取消订阅
    val URL_CANCELSUBSCRIBE = URL_NEWADDRESS + "/subscription/cancelSubscribe"
    // 获取订阅电影
    val URL_LISTSUBSCRIBEMOVIE = URL_NEWADDRESS + "/subscription/listSubscribeMovie"

    // 通票可兑换影院
    val URL_GETTONGPIAOUSECINEMALIST = URL_NEWADDRESS + "/cardPack/getTongPiaoUseCinemaList"

    // 更新城市
    val URL_UPDATELOCATIONCITY = URL_NEWADDRESS + "/user/updateLocationCity"

}
