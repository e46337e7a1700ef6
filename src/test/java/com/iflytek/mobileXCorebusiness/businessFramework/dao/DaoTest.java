/*
 * Exercises the three DAOs against the Robolectric application's database. Apps, cards and pages
 * are saved, queried through each filter the DAOs offer, updated and deleted. Results are compared
 * as id lists, so both membership and sort order are checked. Saving an id that already exists
 * updates that row in place, which the row counts confirm.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseBusApplication.class)
public class DaoTest {

    private final BaseBusApplication app = (BaseBusApplication) RuntimeEnvironment.getApplication();

    /**
     * The appId is "app-" plus the id, so getAppInfoByAppID("app-c") finds the app whose id is
     * "c".
     */
    private static AppInfo app(String id, String install, String type, String inStore, int sort) {
        AppInfo a = new AppInfo();
        a.setId(id);
        a.setAppId("app-" + id);
        a.setIsInstall(install);
        a.setAppType(type);
        a.setIsInStore(inStore);
        a.setSort(sort);
        return a;
    }

    private static CardInfo card(String id, String page, String add, String userConf, String type, int sort) {
        CardInfo c = new CardInfo();
        c.setCardId(id);
        c.setPageId(page);
        c.setIsAdd(add);
        c.setIsUserConfigure(userConf);
        c.setCardType(type);
        c.setCardSort(sort);
        return c;
    }

    /**
     * Reduces a query result to its ids in result order, so one string comparison checks both
     * which rows came back and in what order.
     */
    private static List<String> appIds(List<AppInfo> list) {
        List<String> ids = new ArrayList<>();
        for (AppInfo a : list) ids.add(a.getId());
        return ids;
    }

    private static List<String> cardIds(List<CardInfo> list) {
        List<String> ids = new ArrayList<>();
        for (CardInfo c : list) ids.add(c.getCardId());
        return ids;
    }

    @Test
    public void appsAreSavedUpdatedListedByTheirFiltersInSortOrderAndDeleted() {
        AppDao dao = new AppDao(app);
        dao.saveOrUpdateAppInfo(app("a", "1", "H5", "1", 3));
        dao.saveOrUpdateAppInfo(app("b", "1", "NATIVE", "1", 1));
        dao.saveOrUpdateAppInfo(app("c", "0", "H5", "1", 2));
        dao.saveOrUpdateAppInfo(app("d", "1", "URL", "1", 0));
        // Installed apps come back ascending by sort: d (0), b (1), a (3); c is left out because
        // its install flag is "0".
        assertEquals("[d, b, a]", appIds(dao.getAppInfoList("1")).toString());
        assertEquals("[c]", appIds(dao.getAppInfoList("0")).toString());
        assertEquals("[b]", appIds(dao.getAppInfoList("NATIVE")).toString());
        // "class" is expected to yield the installed apps other than the NATIVE one, d (0) then a
        // (3); "all" yields the two H5 apps whatever their install flag, c (2) then a (3).
        assertEquals("[d, a]", appIds(dao.getAppInfoList("class")).toString());
        assertEquals("[c, a]", appIds(dao.getAppInfoList("all")).toString());

        AppInfo moved = app("c", "1", "H5", "1", 9);
        // Saving an existing id updates that row and returns the id, and the count stays at 4; c,
        // now installed with sort 9, ends the installed list once a is deleted.
        assertEquals("c", dao.saveOrUpdateAppInfo(moved));
        assertEquals(4, dao.countNum());
        assertEquals("1", dao.getAppInfoByAppID("app-c").getIsInstall());
        assertTrue(dao.deleteAppInfoByID("a"));
        assertNull(dao.getAppInfoByID("a"));
        assertEquals("[d, b, c]", appIds(dao.getAppInfoList("1")).toString());
    }

    @Test
    public void cardsAreListedByPageAndFlagsAndAddedOrResetOnTheHomePage() {
        CardDao dao = new CardDao(app);
        dao.saveOrUpdateCard(card("x", "1", "1", "1", "0", 2));
        dao.saveOrUpdateCard(card("y", "1", "0", "1", "0", 1));
        dao.saveOrUpdateCard(card("z", "2", "1", "1", "1", 0));
        dao.saveOrUpdateCard(card("w", "1", "1", "0", "0", 3));
        // With no filter every card comes back ordered by cardSort: z (0), y (1), x (2), w (3).
        assertEquals("[z, y, x, w]", cardIds(dao.getCardList()).toString());
        // Page "1" cards whose add flag is "1" are x and w; y is on page "1" but not added.
        assertEquals("[x, w]", cardIds(dao.getHomeCardList("1")).toString());
        assertEquals("[z]", cardIds(dao.getCardByPage("2")).toString());
        // Only x is expected here: y is not added, w has user-configure flag "0", and z is on page
        // "2" with card type "1".
        assertEquals("[x]", cardIds(dao.getHomeCardList2()).toString());
        assertEquals("[x, w]", cardIds(dao.getCardList("1")).toString());
        assertEquals("[z]", cardIds(dao.getCardList("1", "2")).toString());

        // Marking y by id adds it to that list, ahead of x because of its sort of 1.
        assertTrue(dao.updataCardByID("y"));
        assertEquals("[y, x]", cardIds(dao.getHomeCardList2()).toString());
        // The no-argument reset empties the user-configurable home list, yet w, whose
        // user-configure flag is "0", stays added on page "1".
        assertTrue(dao.updataCardByID());
        assertEquals("[]", cardIds(dao.getHomeCardList2()).toString());
        assertEquals("[w]", cardIds(dao.getHomeCardList("1")).toString());

        assertTrue(dao.deleteCardByID("z"));
        assertNull(dao.getCardByID("z"));
        // Four cards minus z leaves three.
        assertEquals(3, dao.countNum());
    }

    @Test
    public void pagesAreSavedOnceListedBySortAndDeleted() {
        PageDao dao = new PageDao(app);
        // "home" is saved twice, first with sort 2 and then with sort 0.
        for (String[] p : new String[][]{{"home", "2"}, {"mine", "1"}, {"home", "0"}}) {
            PageInfo page = new PageInfo();
            page.setPageId(p[0]);
            page.setSort(Integer.parseInt(p[1]));
            dao.saveOrUpdateCard(page);
        }
        // The second "home" save updates the first row, so two pages remain; the list puts home
        // (now 0) ahead of mine (1), which shows the later sort replaced the earlier one.
        assertEquals(2, dao.countNum());
        List<PageInfo> pages = dao.getPageList();
        assertEquals("home", pages.get(0).getPageId());
        assertEquals("mine", pages.get(1).getPageId());
        assertTrue(dao.deletePageByID("home"));
        assertNull(dao.getPageByID("home"));
        assertEquals(1, dao.countNum());
    }
}
