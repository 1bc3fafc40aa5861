/*
 * Maps channel name strings to integer ids, filled once in the constructor, and looks names up
 * through an int-returning get that yields -1 for a null or unknown name.
 */
package com.yw.game.sdk.consts;

import java.util.HashMap;

public class BuglyChannelMap extends HashMap<String, Integer> {
    /**
     * Each instance builds its own table, and put stays open afterwards. No two keys here share a
     * value, unlike ChannelMap, and the key sets differ: officialhuixuan exists only in
     * ChannelMap, so it resolves there but gives -1 here.
     */
    public BuglyChannelMap() {
        this.put("360", 157675);
        this.put("uc", 157676);
        this.put("baidu", 157677);
        this.put("mi", 157678);
        this.put("yingyongbao", 157679);
        this.put("huawei", 157680);
        this.put("vivo", 157681);
        this.put("oppo", 157682);
        this.put("jinli", 157683);
        this.put("kupai", 157684);
        this.put("lenovo", 157685);
        this.put("meizu", 157686);
        this.put("yw", 157687);
        this.put("bilibili", 157688);
        this.put("official", 157689);
        this.put("guopan", 157691);
        this.put("nubia", 157692);
        this.put("huixuan", 157693);
        this.put("zhuishu", 157694);
        this.put("longgu", 157695);
        this.put("youzi", 157696);
        this.put("hanfeng", 157697);
        this.put("caohua", 157698);
        this.put("tianyuyou", 157699);
        this.put("57k", 157700);
        this.put("ouwan", 157701);
        this.put("huanji", 157702);
        this.put("dachen", 157703);
        this.put("officialtxvideo", 157704);
        this.put("officialgdt", 157705);
        this.put("yinwan", 157706);
        this.put("yinwanyinyongbao", 157707);
        this.put("newhuixuan", 157708);
        this.put("zhiniu", 157709);
        this.put("yidu", 157710);
        this.put("huanjigx", 157711);
        this.put("huanjigd", 157733);
        this.put("jingqi", 157734);
        this.put("officialhanfeng", 157736);
        this.put("yiwan", 157737);
        this.put("ttwanjia", 157738);
        this.put("ttyuyin", 157739);
        this.put("huanjuyou", 157740);
        this.put("yingyongbaogdt", 157741);
        this.put("xiaoqi", 157743);
        this.put("official1", 157744);
        this.put("official2", 157745);
        this.put("official3", 157746);
        this.put("official4", 157747);
        this.put("official5", 157748);
        this.put("official6", 157749);
        this.put("officialyidu", 157750);
        this.put("officialzhiniu", 157751);
        this.put("yingyongbao3", 163562);
        this.put("simulation", 157752);
        this.put("wegame", 157754);

    }

    /**
     * 获取bugly渠道号
     *
     * @return 未找到时返回-1
     */
    public int get(String key) {
        // get(String) overloads rather than overrides HashMap.get(Object). A String-typed argument
        // picks this int version at compile time, while an Object-typed argument reaches the
        // inherited method, which returns null on a miss.
        if (key == null) {
            return -1;
        }
        // The inherited lookup runs twice, once for the null test and once to unbox; e.g.
        // get("simulation") returns 157752 and get("Simulation") returns -1, since keys are
        // case-sensitive.
        return super.get(key) != null ? super.get(key) : -1;
    }
}
