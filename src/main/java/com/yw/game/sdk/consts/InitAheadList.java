package com.yw.game.sdk.consts;

import java.util.ArrayList;

/**
 * 需要在获取游戏信息之前初始化渠道SDK的渠道名单 (channel ids from ChannelMap).
 */
public class InitAheadList {
    private ArrayList<Integer> initAheadChannels = new ArrayList<>();

    public InitAheadList() {
        // talroto and talroto2
        initAheadChannels.add(132);
        initAheadChannels.add(133);
    }

    /**
     * 判断渠道是否需要提前初始化
     *
     * @return true:需要提前初始化
     */
    public boolean contains(int channelId) {
        return initAheadChannels.contains(channelId);
    }
}
