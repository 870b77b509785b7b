/*
 * Serializable container for banner, hot-game and CPS-game lists, each holding GameListInfoEntity
 * entries.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotGameListEntity implements Serializable {

    private List<GameListInfoEntity> Banners;
    private List<GameListInfoEntity> HotGames;
    private List<GameListInfoEntity> CpsGames;

    public List<GameListInfoEntity> getBanners() {
        return Banners;
    }

    public void setBanners(List<GameListInfoEntity> banners) {
        Banners = banners;
    }

    public List<GameListInfoEntity> getHotGames() {
        return HotGames;
    }

    public List<GameListInfoEntity> getCpsGames() {
        return new ArrayList<>();
    }

    /**
     * Stores the list by reference, so later changes to it show through getHotGames.
     */
    public void setHotGames(List<GameListInfoEntity> hotGames) {
        HotGames = hotGames;
    }

}
