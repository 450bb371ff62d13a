package com.lanbezo.cinema.service;

import com.igexin.sdk.PushService;

/**
 * GeTui push service, handed to PushManager.initialize by MainActivity.
 */
public class GeTuiPushService extends PushService {
}
