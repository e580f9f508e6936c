/*
 * Stores topics with greenDAO and returns the most recently saved ones. Each save stamps the topic
 * with the current time, and loadRecent sorts by that stamp, newest first, so saving an existing
 * topic again moves it to the top.
 */
package com.prirara.taper.manager;

import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.TopicDao;

import java.util.List;

/**
 * 话题管理
 */
public class TopicManager
{
    private static TopicManager instance;

    private TopicDao topicDao;

    private TopicManager()
    {
        this.topicDao = DatabaseManager.getInstance().getSession().getTopicDao();
    }

    public static TopicManager getInstance()
    {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (TopicManager.class)
        {
            if (instance == null)
            {
                instance = new TopicManager();
            }
            return instance;
        }
    }

    public void save(Topic topic)
    {
        topic.setMillis(System.currentTimeMillis());
        this.topicDao.insertOrReplace(topic);
    }

    public List<Topic> loadRecent()
    {
        org.greenrobot.greendao.query.QueryBuilder<Topic> qb = topicDao.queryBuilder();
        qb.limit(10);
        qb.orderDesc(new org.greenrobot.greendao.Property[]{TopicDao.Properties.Millis});

        return qb.list();
    }

    /**
     * Writes the whole list in one transaction. Topics stamped in the same millisecond tie, so
     * their order in loadRecent is not set by the list.
     */
    public void saveAll(List<Topic> list)
    {
        for (Topic item : list)
        {
            if (item == null)
            {
                continue;
            }
            item.setMillis(System.currentTimeMillis());
        }

        this.topicDao.insertOrReplaceInTx(list);
    }

    public void clearAll()
    {
        this.topicDao.deleteAll();
    }
}
