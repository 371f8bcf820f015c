/*
 * Groups drawable resource ids into five arrays, one per vegetable type. Positions within each
 * array are fixed by declaration order, so reordering entries changes which image sits at each
 * index.
 */
package com.pellatra.ui.constants;

import com.pellatra.ui.R;

public interface VegetableImgResIds {
    /**
     * Ten ids, indices 0 through 9; the second, fourth and fifth arrays also hold ten.
     */
    int[] VEGETABLE_TYPE_ONE = new int[]{
            R.drawable.baicai,
            R.drawable.bocai,
            R.drawable.kongxincai,
            R.drawable.qincai,
            R.drawable.xiangcai,
            R.drawable.wosun,
            R.drawable.shengcai,
            R.drawable.tonghao,
            R.drawable.xiaobaicai,
            R.drawable.youmaicai
    };
    
    int[] VEGETABLE_TYPE_TWO = new int[]{
            R.drawable.lajiao,
            R.drawable.qiezi,
            R.drawable.xihongshi,
            R.drawable.changdoujiao,
            R.drawable.sijidou,
            R.drawable.tudou,
            R.drawable.shanyao,
            R.drawable.yutou,
            R.drawable.hongshu,
            R.drawable.jiecai
    };
    
    /**
     * Holds nine ids where the other arrays hold ten, so index 9 is out of range here.
     */
    int[] VEGETABLE_TYPE_THREE = new int[]{
            R.drawable.ganlan,
            R.drawable.caihua,
            R.drawable.xilanhua,
            R.drawable.dasuan,
            R.drawable.yangcong,
            R.drawable.suanmiao,
            R.drawable.dacong,
            R.drawable.suantai,
            R.drawable.jiucai
    };
    
    int[] VEGETABLE_TYPE_FOUR = new int[]{
            R.drawable.luobo,
            R.drawable.huluobo,
            R.drawable.shengjiang,
            R.drawable.lianou,
            R.drawable.xihulu,
            R.drawable.donggua,
            R.drawable.huanggua,
            R.drawable.nangua,
            R.drawable.kugua,
            R.drawable.sigua
    };
    int[] VEGETABLE_TYPE_OTHER = new int[]{
            R.drawable.xiangggu,
            R.drawable.muer,
            R.drawable.lusun,
            R.drawable.xianyumi,
            R.drawable.pielan,
            R.drawable.wandou,
            R.drawable.maodou,
            R.drawable.xiangchun,
            R.drawable.jiagongpin,
            R.drawable.qita
    };
}
