/*
 * Subclasses JCommonService with no added members.
 */
package com.nortarex.app.live.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
