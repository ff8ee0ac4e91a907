/*
 * Holds a count, a code and a list of DatasBaidu entries, the nested type imported from
 * AppDetailJsonBeanBaidu; ResultAppDetailBaidu keeps one of these as game_data.
 */
package com.mirino.appstore.util;

import com.mirino.appstore.util.AppDetailJsonBeanBaidu.DatasBaidu;
import java.util.List;

/**
 * GameDataBaidu 解析百度游戏详情
 */
public class GameDataBaidu {
    /**
     * The ints default to 0, and nothing ties resultCount to the size of datas, so the two can
     * disagree.
     */
    private int resultCount;
    private int transCode;
    private List<DatasBaidu> datas;

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getTransCode() {
        return transCode;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }

    public List<DatasBaidu> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBaidu> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "GameDataBaidu{" +
                "resultCount=" + resultCount +
                ", transCode=" + transCode +
                ", datas=" + datas +
                '}';
    }
}
