/*
 * Fills the local database through the DAO session with rows of two users, ME and OTHER. It checks
 * that SQLManager's searches, paging and deletes see only rows whose bindUserId equals
 * Commons.partyId. Each test sets Commons.partyId to ME before it runs and restores the earlier
 * value after it, so the static login state does not leak between tests. The picture and model
 * helpers also create the matching files under FileUtils' image and model folders, so deletes can
 * be checked on disk as well as in the tables.
 */
package com.galvito.postoperative.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.model.Tracking;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** The local archive as the screens use it: rows of the logged-in user (Commons.partyId) only. */
@RunWith(AppTestRunner.class)
public class SQLManagerTest {
    /**
     * DAY is one day in milliseconds, and D0 is the base time that the customers' creation times
     * are offset from.
     */
    private static final long ME = 7001, OTHER = 7002, DAY = 86400000L, D0 = 1700006400000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit builds the instance for a test, before logIn changes it, so logOut can put
     * back the value that was there.
     */
    private final long loggedIn = Commons.partyId;
    private DaoSession session;

    @Before
    public void logIn() {
        Commons.partyId = ME;
        session = DaoManager.getDaoSession(context);
    }

    @After
    public void logOut() {
        Commons.partyId = loggedIn;
    }

    private Customer customer(long user, String uid, String name, String province, String city, String age,
                              long created, int collect) {
        Customer c = new Customer();
        c.setBindUserId(user);
        c.setUid(uid);
        c.setRealName(name);
        c.setProvince(province);
        c.setCity(city);
        c.setAge(age);
        c.setCreateTime(created);
        c.setCreateTimeStr(created);
        c.setCollect(collect);
        session.getCustomerDao().insertOrReplace(c);
        return c;
    }

    private void project(long user, String customerId, String projectId, String name, String subCate) {
        Project p = new Project();
        p.setBindUserId(user);
        p.setCustomerId(customerId);
        p.setProjectId(projectId);
        p.setProject(name);
        p.setSubCateName(subCate);
        session.getProjectDao().insertOrReplace(p);
    }

    /** A picture row of the project and its file in the picture folder; template names the picture it was taken over. */
    private File picture(String customerId, String projectId, String name, String template) throws IOException {
        Picture p = new Picture();
        p.setBindUserId(ME);
        p.setCustomerId(customerId);
        p.setProjectId(projectId);
        p.setCameraImgStr(name);
        p.setTempImgStr(template);
        session.getPictureDao().insertOrReplace(p);
        File file = new File(FileUtils.getImagePath(context) + name);
        // createNewFile returns false for a file that already exists, so each picture name must be
        // new within a test.
        assertTrue(file.createNewFile());
        return file;
    }

    /** A 3D model row of the project and its folder in the model folder. */
    private File model(String customerId, String projectId, String folder) throws IOException {
        BeautyMod m = new BeautyMod();
        m.setBindUserId(ME);
        m.setCustomerId(customerId);
        m.setProjectId(projectId);
        m.setModelUrl(folder);
        session.getBeautyModDao().insertOrReplace(m);
        File dir = new File(FileUtils.getModelPath(context) + folder);
        // The && runs createNewFile only if mkdirs made the folder, so a folder that already
        // exists fails the assertion.
        assertTrue(new File(dir, "head.obj").getParentFile().mkdirs() && new File(dir, "head.obj").createNewFile());
        return dir;
    }

    private static <T> List<String> map(List<T> rows, Function<T, String> f) {
        List<String> out = new ArrayList<>();
        rows.forEach(r -> out.add(f.apply(r)));
        return out;
    }

    private List<String> search(String name, String city, String project, String subCate, long day, String age,
                                int pageSize, int page) {
        // The province is always 广东, the province of every customer row here, so that filter never
        // removes a row.
        return map(SQLManager.searchCustomerInAll(context, name, "广东", city, project, subCate, day, age, pageSize, page),
                Customer::getRealName);
    }

    @Test
    public void searchesTheArchiveByNamePlaceProjectDayAgeAndPage() {
        customer(ME, "1a", "张三", "广东", "深圳", "25", D0 + 1000, 0);
        customer(ME, "1b", "李四", "广东", "广州", "35", D0 + DAY, 1);
        customer(ME, "1c", "王五", "广东", "广州", "45", D0 + 2 * DAY, 0);
        customer(OTHER, "1d", "张三丰", "广东", "深圳", "25", D0 + 3 * DAY, 1);
        project(ME, "1a", "2a", "双眼皮,开眼角", "眼部");
        project(ME, "1b", "2b", "隆鼻", "鼻部");

        // With every filter empty or zero, including a page size of 0, all three of ME's customers
        // come back, newest creation time first; OTHER's 张三丰 is not listed.
        assertEquals(Arrays.asList("王五", "李四", "张三"), search("", "", "", "", 0, "", 0, 0));
        // A name searches alone: the other filters are dropped.
        assertEquals(Arrays.asList("张三"), search("张", "广州", "隆鼻", "鼻部", D0, "40", 0, 0));
        assertEquals(Arrays.asList("王五", "李四"), search("", "广州", "", "", 0, "", 0, 0));
        // The project filter matches part of a project name: 开眼 lies inside 双眼皮,开眼角, and the
        // sub-category 眼部 matches too.
        assertEquals(Arrays.asList("张三"), search("", "", "开眼", "眼部", 0, "", 0, 0));
        // The same project text with sub-category 鼻部 finds nobody, so both filters must match.
        assertEquals(Arrays.asList(), search("", "", "开眼", "鼻部", 0, "", 0, 0));
        // A day of D0 + DAY finds only 李四, created at exactly that time; 张三 at D0 + 1000 and 王五 at
        // D0 + 2 * DAY are left out.
        assertEquals(Arrays.asList("李四"), search("", "", "", "", D0 + DAY, "", 0, 0));
        // An age of 40 finds only 李四, aged 35; the rows aged 25 and 45 are left out.
        assertEquals(Arrays.asList("李四"), search("", "", "", "", 0, "40", 0, 0));
        // Pages of 2: the second one holds the rest.
        assertEquals(Arrays.asList("张三"), search("", "", "", "", 0, "", 2, 1));
        // Only collected rows are listed: 李四 is ME's one customer with collect 1, while 张三丰 also
        // has it but belongs to OTHER.
        assertEquals(Arrays.asList("李四"), map(SQLManager.searchCollect(context, 2, 0), Customer::getRealName));
        // Only one row comes back for this name, since 张三丰 is OTHER's.
        assertEquals(1, SQLManager.verifyNameCustomer(context, "张三").size());
    }

    @Test
    public void deletesProjectsAndCustomersWithTheirFiles() throws IOException {
        customer(ME, "1a", "张三", "广东", "深圳", "25", D0, 0);
        customer(ME, "1b", "李四", "广东", "广州", "35", D0, 0);
        project(ME, "1a", "2a", "隆鼻", "鼻部");
        project(ME, "1a", "2c", "隆鼻", "鼻部");
        picture("1a", "2a", "a1.jpg", "");
        File a2 = picture("1a", "2a", "a2.jpg", "");
        // c1.jpg in project 2c names a1.jpg as its template, which is why a1.jpg drops out of
        // project 2a's pictures below.
        picture("1a", "2c", "c1.jpg", "a1.jpg");
        File model = model("1a", "2a", "m1");
        project(ME, "1b", "2b", "隆鼻", "鼻部");
        File other = picture("1b", "2b", "b1.jpg", "");
        File otherModel = model("1b", "2b", "m2");

        // A picture that a later one was taken over is left out of its project's pictures.
        assertEquals(Arrays.asList("a2.jpg"), map(SQLManager.searchPicture(context, "2a"), Picture::getCameraImgStr));
        // Deleting the pictures keeps the project while it still has a model, and the other way round.
        assertTrue(SQLManager.deleteProject(context, "2a", false));
        // The false flag deletes the project's pictures together with their files, so a2.jpg is
        // gone from disk.
        assertFalse(a2.exists());
        // Only c1.jpg is left for customer 1a: both picture rows of 2a went, while 2c's picture
        // stays.
        assertEquals(Arrays.asList("c1.jpg"),
                map(SQLManager.searchPictureOfCustomer(context, new String[]{"1a"}), Picture::getCameraImgStr));
        // Both projects remain, since 2a still has its model m1.
        assertEquals(2, SQLManager.searchProject(context, "1a").size());
        // The true flag removes the model and its folder, and, with no pictures left either, the
        // project row itself.
        assertTrue(SQLManager.deleteProject(context, "2a", true));
        assertFalse(model.exists());
        assertEquals(0, SQLManager.searchMod(context, "1a", null).size());
        assertEquals(Arrays.asList("2c"), map(SQLManager.searchProject(context, "1a"), Project::getProjectId));

        // Deleting customer 1b takes its projects, pictures, models and their files with it, and
        // leaves 1a untouched.
        assertTrue(SQLManager.deleteCustomer(context, "1b"));
        assertFalse(other.exists() || otherModel.exists());
        assertEquals(0, SQLManager.searchCustomerById(context, "1b").size());
        assertEquals(0, SQLManager.searchProject(context, "1b").size());
        assertEquals(0, SQLManager.searchPictureOfCustomer(context, new String[]{"1b"}).size());
        assertEquals(0, SQLManager.searchMod(context, "1b", null).size());
        assertEquals(1, SQLManager.searchCustomerById(context, "1a").size());
    }

    @Test
    public void keepsTheUsersTrackingRowsUntilSent() {
        // insertTracking stores a module name for the given number, as the names checked below
        // show; 1 and 3 go to ME here, and 2 to OTHER.
        SQLManager.insertTracking(context, 1);
        SQLManager.insertTracking(context, 3);
        Commons.partyId = OTHER;
        SQLManager.insertTracking(context, 2);
        Commons.partyId = ME;

        List<Tracking> rows = SQLManager.searchTracking(context);
        // Only ME's two rows come back, in the order they were inserted.
        assertEquals(Arrays.asList("index", "encyclopedia"), map(rows, Tracking::getModularName));
        assertEquals(1, rows.get(0).getSystemType());
        // Only the current user's rows are deleted: after switching to OTHER, its photograph row
        // is still found.
        assertTrue(SQLManager.deleteTracking(context));
        assertEquals(0, SQLManager.searchTracking(context).size());
        Commons.partyId = OTHER;
        assertEquals(Arrays.asList("photograph"), map(SQLManager.searchTracking(context), Tracking::getModularName));
    }

    @Test
    public void listsTheUsersContrastsNewestFirstByPage() {
        // The times are inserted out of order, and time 2 goes to OTHER, so ME has the times 1, 3
        // and 4.
        for (long time : new long[]{1, 3, 2, 4}) {
            Contrast c = new Contrast();
            c.setBindUserId(time == 2 ? OTHER : ME);
            c.setCreateTime(time);
            c.setImageOne(time + "_1.png");
            session.getContrastDao().insert(c);
        }

        assertEquals(Arrays.asList("4_1.png", "3_1.png", "1_1.png"), map(SQLManager.searchContrast(context), Contrast::getImageOne));
        // Page 1 with size 2 is the second page, so only the oldest of ME's three, time 1, is on
        // it.
        assertEquals(Arrays.asList("1_1.png"), map(SQLManager.searchContrast(context, 2, 1), Contrast::getImageOne));
    }
}
