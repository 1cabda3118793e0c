/*
 * Keeps four in-memory lists of ActionBean per string key (public, hot, mine, friends) in one
 * process-wide instance reached through getInstance. Each cache method merges new actions into a
 * key's list, skipping those whose action id is already there. Get methods return the stored list,
 * remove methods delete by action id and hand the list back, and clearCacheDatas empties all four
 * maps. All four groups repeat the same code, so a change to one should be mirrored in the others.
 */
package com.mimevio.service;

import com.mimevio.bean.action.ActionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存服务
 */
public class MQ_CacheService {

    /**
     * Each map value is the list object first passed for that key; later merges append into it, so
     * the caller who supplied it sees the additions.
     */
    private final Map<String, List<ActionBean>> publicActionDatas = new HashMap<String, List<ActionBean>>();

    private final Map<String, List<ActionBean>> hotActionDatas = new HashMap<String, List<ActionBean>>();

    private final Map<String, List<ActionBean>> myActionDatas = new HashMap<String, List<ActionBean>>();

    private final Map<String, List<ActionBean>> friendActionDatas = new HashMap<String, List<ActionBean>>();

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily, and
     * JVM class initialization makes that creation happen once.
     */
    public static MQ_CacheService getInstance() {
        return CacheServiceHolder.instance;
    }

    public void cachePublicActionDatas(final String key, final List<ActionBean> pubilcActions) {

        // On the first call for a key the given list is stored without checking its items for
        // duplicate ids; only later calls are filtered.
        if (publicActionDatas.get(key) != null) {
            List<ActionBean> temp = publicActionDatas.get(key);
            for (ActionBean item : pubilcActions) {
                // only add actions not cached yet
                boolean exists = false;
                // Linear scan using equals on action id: merging m new items into n cached ones
                // costs up to n*m comparisons. Because temp grows as items are added, duplicates
                // within the same batch are also dropped: cached ids [a,b] plus new [b,c,c] gives
                // [a,b,c].
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getActionId().equals(item.getActionId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    temp.add(item);
                }
            }
            // temp is already the stored list, so this put only keeps the same entry.
            publicActionDatas.put(key, temp);
        } else {
            publicActionDatas.put(key, pubilcActions);
        }
    }

    /**
     * Returns null for a key never cached; otherwise returns the live list rather than a copy, so
     * edits by callers change the cache.
     */
    public List<ActionBean> getPublicActionDatas(final String key) {
        return publicActionDatas.get(key);
    }

    public void cacheHotActionDatas(final String key, final List<ActionBean> hotDatas) {
        if (hotActionDatas.get(key) != null) {
            List<ActionBean> temp = hotActionDatas.get(key);
            for (ActionBean item : hotDatas) {
                boolean exists = false;
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getActionId().equals(item.getActionId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    temp.add(item);
                }
            }
            hotActionDatas.put(key, temp);
        } else {
            hotActionDatas.put(key, hotDatas);
        }
    }

    public List<ActionBean> getHotActionDatas(final String key) {
        return hotActionDatas.get(key);
    }

    public void cacheMyActionDatas(final String key, final List<ActionBean> myDatas) {
        if (myActionDatas.get(key) != null) {
            List<ActionBean> temp = myActionDatas.get(key);
            for (ActionBean item : myDatas) {
                boolean exists = false;
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getActionId().equals(item.getActionId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    temp.add(item);
                }
            }
            myActionDatas.put(key, temp);
        } else {
            myActionDatas.put(key, myDatas);
        }

    }

    public List<ActionBean> getMyActionDatas(final String key) {
        return myActionDatas.get(key);
    }

    public void cacheFriendActionDatas(final String key, final List<ActionBean> friendDatas) {
        if (friendActionDatas.get(key) != null) {
            List<ActionBean> temp = friendActionDatas.get(key);
            for (ActionBean item : friendDatas) {
                boolean exists = false;
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getActionId().equals(item.getActionId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    temp.add(item);
                }
            }
            friendActionDatas.put(key, temp);
        } else {
            friendActionDatas.put(key, friendDatas);
        }
    }

    public List<ActionBean> getFriendActionDatas(final String key) {
        return friendActionDatas.get(key);
    }

    /**
     * Removes every key in all four maps; lists already held by callers keep their contents.
     */
    public void clearCacheDatas() {
        publicActionDatas.clear();
        hotActionDatas.clear();
        myActionDatas.clear();
        friendActionDatas.clear();
    }

    /**
     * Compares with actId.equals against each cached id, so actId must be non-null and key must
     * already have a list.
     */
    public List<ActionBean> removeItemFromPublic(String key, String actId) {
        List<ActionBean> tempDatas = publicActionDatas.get(key);
        for (int i = 0; i < tempDatas.size(); i++) {
            if (actId.equals(tempDatas.get(i).getActionId())) {
                tempDatas.remove(i);
            }
        }
        publicActionDatas.put(key, tempDatas);
        return tempDatas;
    }

    public List<ActionBean> removeItemFromHot(String key, String actId) {
        List<ActionBean> tempDatas = hotActionDatas.get(key);
        for (int i = 0; i < tempDatas.size(); i++) {
            if (actId.equals(tempDatas.get(i).getActionId())) {
                tempDatas.remove(i);
            }
        }
        hotActionDatas.put(key, tempDatas);
        return tempDatas;
    }

    public List<ActionBean> removeItemFromMy(String key, String actId){
        List<ActionBean> tempDatas = myActionDatas.get(key);
        for (int i = 0; i < tempDatas.size(); i++) {
            if (actId.equals(tempDatas.get(i).getActionId())) {
                tempDatas.remove(i);
            }
        }
        myActionDatas.put(key, tempDatas);
        return tempDatas;
    }

    public List<ActionBean> removeItemFromFriend(String key, String actId){
        List<ActionBean> tempDatas = friendActionDatas.get(key);
        for (int i = 0; i < tempDatas.size(); i++) {
            if (actId.equals(tempDatas.get(i).getActionId())) {
                tempDatas.remove(i);
            }
        }
        friendActionDatas.put(key, tempDatas);
        return tempDatas;
    }

    private static final class CacheServiceHolder {
        private static final MQ_CacheService instance = new MQ_CacheService();
    }
}
