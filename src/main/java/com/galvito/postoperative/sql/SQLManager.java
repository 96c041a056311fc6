/*
 * Static helpers over the app's local SQLite store: query builders for customers, projects,
 * pictures, beauty models, contrasts and tracking rows; batch rewrites of owner and category
 * fields; deletes that remove image and model files along with their rows; and schema helpers used
 * when tables are upgraded. Most queries limit rows to the current party by appending bind_user_id
 * = Commons.partyId. That value is shared static state, read each time a query is built, so it
 * must be set before these calls. Query methods pass a where clause to the DAO's queryRaw, some
 * with ? placeholders and others with values written straight into the text. The schema helpers
 * work on a raw SQLiteDatabase and report failure by returning false. The upgrade routines rename
 * a table to a _TEMP copy, create the new table, copy the rows back and drop the copy.
 */
package com.galvito.postoperative.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.selrenix.library.utils.KLog;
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
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state of its own. Every public member is static, and all but the schema helpers open
 * the session through DaoManager.getDaoSession or DaoManager.getWritableDatabase.
 */
public class SQLManager {

    /**
     * @param context               上下文
     * @param startTimeOfSelectedDay 指定日期的开始时间
     * @return
     */
    public static List<Customer> searchCustomerInDate(Context context, long startTimeOfSelectedDay) {

        // Project rows created in the 24-hour window that starts at startTimeOfSelectedDay
        // (86400000 ms) supply the customer ids. For example, a start of 1000 matches create_time
        // from 1000 up to 86400999.
        String selectQuery = "select customer_id from  project where create_time >= " + startTimeOfSelectedDay + " and create_time < "
                + (86400000L + startTimeOfSelectedDay) + " and bind_user_id = " + Commons.partyId + " order by _id ";
        // The owner filter sits only in the subquery, so the outer clause depends on it to keep
        // other parties' customers out.
        String whereStatement = "where customer_id in ( " + selectQuery + " ) order by real_name ";

        // Each string given to queryRaw begins at the where clause; the table and column list come
        // from the DAO itself.
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement);
        listLog(customerList);

        return customerList;
    }

    /**
     * @param context 上下文
     * @param city    搜索的城市
     * @return
     */
    public static List<Customer> searchCustomerFromTemp(Context context, String city) {

        // City is bound as an argument while the owner id is written into the text.
        String whereStatement = " where city = ? and bind_user_id = " + Commons.partyId + " order by real_name";
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, city);


        listLog(customerList);

        return customerList;
    }

    /**
     * @param context 上下文
     * @param city    搜索的城市
     * @return
     */
    public static List<Customer> searchCustomerInCity(Context context, String city) {

        // Builds the same clause as searchCustomerFromTemp, so both return the same rows for the
        // same city.
        String whereStatement = " where city = ? and bind_user_id = " + Commons.partyId + " order by real_name";
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, city);
        listLog(customerList);


        return customerList;
    }

    /**
     * 根据客户id搜索用户
     *
     * @param context
     * @param customerId
     * @return
     */
    public static List<Customer> searchCustomerById(Context context, String customerId) {

        // Returns a list rather than a single row. The list is empty when no customer with that id
        // belongs to the current party.
        String whereStatement = " where customer_id = ? and bind_user_id = " + Commons.partyId;
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, customerId);

        return customerList;
    }

    /**
     * 跟美魔方id搜索用户
     *
     * @param context
     * @param id
     * @return
     */
    public static List<Customer> searchCustomerByBeautyId(Context context, String id) {

        // beauty_id is matched exactly and the current party filter applies; no ordering is given.
        String whereStatement = " where beauty_id = ? and bind_user_id = " + Commons.partyId;
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, id);

        return customerList;
    }

    /**
     * 搜索id列表的所有客户
     *
     * @param context
     * @param selectedUserId
     * @return
     */
    public static List<Customer> searchCustomerInId(Context context, String selectedUserId) {
        // selectedUserId is placed raw inside the IN list, so the caller passes values that are
        // already quoted and separated by commas, for example 'c1','c2'.
        String whereStatement = " where customer_id in ( " + selectedUserId + " ) and bind_user_id = " + Commons.partyId;
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement);
        return customerList;
    }

    /**
     * @param context 上下文
     * @param project 搜索的项目
     * @param cateId  搜索的项目类型
     * @return
     */
    public static List<Customer> searchCustomerInProject(Context context, String project, String cateId) {

        // The two placeholders bind in order. project comes first and is matched as a substring
        // through '%' || ? || '%'. cateId comes second and is compared exactly with cate_name. For
        // example, project "nose" matches any project text that contains nose.
        String selectQuery = "select customer_id from  project where project like '%' || ? || '%' and cate_name= ? and bind_user_id = " + Commons.partyId + " order by _id ";
        String whereStatement = "where customer_id in ( " + selectQuery + " ) order by real_name";

        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, project, cateId);
        listLog(customerList);

        return customerList;
    }

    /**
     * 查询新近添加的客户
     *
     * @param context
     * @return
     */
    public static List<Customer> searchCustomerNew(Context context, long time) {
        // Unlike most queries here, this one has no bind_user_id filter and no ordering, and
        // create_time must be strictly greater than time.
        String whereStatement = "where create_time > " + time;
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement);
        listLog(customerList);
        return customerList;
    }

    /**
     * 查询所在城市-所属项目-所在年龄页的客户
     * 单独的 name，一般都只输入name title  替换
     *
     * @param context  上下文
     * @param name      客户姓名
     * @param province  客户所在省份
     * @param city      客户所在城市
     * @param cateId    项目
     * @param cateName  项目
     * @param time      创建时间
     * @param ageStr    客户年龄条件筛选
     * @param pageSize  每页显示条数
     * @param pageNumber 页码
     * @return
     */
    public static  List<Customer> searchCustomerInAll(Context context, String name,
                                                      String province, String city,
                                                      String cateId, String cateName,
                                                      long time, String ageStr,
                                                      int pageSize,int pageNumber ) {

        // name must be non-null, as must every String argument that reaches isEmpty below. A
        // non-empty name clears every other filter, so the query becomes a pure name search under
        // the current party.
        if (!name.isEmpty()) {
            //name 有值的时候，就近查询
            province = "";
            city = "";
            cateId = "";
            cateName = "";
            time = 0;
            ageStr = "";
        }

        int age = 0 ;
        // ageStr must parse as an int. Integer.parseInt throws NumberFormatException otherwise,
        // and this method does not catch it.
        if (!ageStr.isEmpty()) age =  Integer.parseInt(ageStr);

        //一天的毫秒数
        long ONE_DAY_TIME_MILLIS = 24 * 60 * 60 * 1000L;

        String whereTime = "";
        // Applies a one-day window to create_time_str in the project table. For example, time 1000
        // gives create_time_str >= 1000 and < 86401000.
        if (time > 0) whereTime = " and create_time_str >=" + time + " and create_time_str < " + (ONE_DAY_TIME_MILLIS + time);

        // args holds placeholder values in the exact order the ? marks appear in the final text:
        // project, sub category, province, city, name. A new clause needs its argument added at
        // the matching position.
        List<String> args = new ArrayList<>();
        // The category filter needs both values; if either is empty, both are cleared. After this
        // block the two variables hold SQL fragments, not values.
        if (!cateId.isEmpty() && !cateName.isEmpty()) {
            //项目类别不能为空串
            if (!cateName.isEmpty()) {
                args.add(cateId);
                args.add(cateName);
                cateName = " and sub_cate_name = ? ";
                // cateId becomes a substring test on project and cateName an equality on
                // sub_cate_name. The concatenation below appends cateId before cateName, which
                // matches the order of args.
                cateId = " and project like '%' || ? || '%'";
            }
        } else {
            cateId = "";
            cateName = "";
        }

        //最后的拼接查询 sql语句
        String selectQuery = "";
        // The project subquery is added only when a category or day filter exists, and it carries
        // its own owner filter.
        if (!cateName.isEmpty() || !whereTime.isEmpty()) {
            selectQuery = " and customer_id in ( select customer_id from project where bind_user_id = " + Commons.partyId + whereTime + cateId + cateName + " order by _id ) ";
        }

        String whereAge = "";
        if (age > 0) {
            // Age buckets span ten years ending at age. For example, ageStr "30" keeps ages
            // greater than 20 and up to 30. Zero or a negative value skips the filter.
            whereAge = " and age > " + (age - 10) + " and age <= " + age;
        }

        //地址
        String whereAddr = "";
        // The address filter is keyed on city alone, but province is bound as well. A set city
        // with an empty province therefore matches only rows whose province is the empty string.
        if (!city.isEmpty()) {
            whereAddr = " and province = ? and city = ? ";
            args.add(province);
            args.add(city);
        }

        String nameBlur = "";
        if (!name.isEmpty()) {
            // instr(real_name, ?) > 0 is a case-sensitive substring test, unlike the LIKE used in
            // searchCustomerByName.
            nameBlur = " and instr(real_name , ?)>0 ";
            args.add(name);
        }


        //分页显示
        String limitLast = "";
        // A pageSize of 0 turns paging off and returns every match.
        if (pageSize != 0) limitLast = limitPage(pageSize,pageNumber);

        // Newest customers come first, and ties are broken by customer_id descending.
        String whereStatement = "where bind_user_id =" + Commons.partyId + selectQuery + whereAge + whereAddr + nameBlur + " order by  create_time desc , customer_id desc  " + limitLast;
        KLog.e("数据库查询语句->" + whereStatement);
        // args.toArray supplies the varargs array. With no bound filters the array is empty and
        // the text contains no placeholders.
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, args.toArray(new String[0]));
        listLog(customerList);
        return customerList;
    }

    /**
     * Pages are zero-based. For example, pageSize 20 with pageNumber 2 gives " limit 40,20", which
     * is rows 41 to 60. The leading space lets the result follow an order by clause directly.
     */
    private static String limitPage(int pageSize , int pageNumber) {
        return " limit " + (pageNumber * pageSize) + "," + pageSize;
    }

    /**
     * @param context
     * @param customerId 模型所属客户id
     * @param partyId    分页拉取数据只需要当前分页数据的唯一id即可
     * @return
     */
    public static List<BeautyMod> searchMod(Context context, String customerId, String partyId) {
        // Both filters are optional; null or empty values for both return every model of the
        // current party. The values are quoted into the text rather than bound.
        String selectCustomerId = "";
        if (!TextUtils.isEmpty(customerId)) selectCustomerId = " and customer_id = '" + customerId + "'";
        String selectPartyId = "";
        if (!TextUtils.isEmpty(partyId)) selectPartyId = " and party_id = '" + partyId + "'";

        String whereStatement = "where bind_user_id =" + Commons.partyId + selectCustomerId + selectPartyId;
        List<BeautyMod> modList = DaoManager.getDaoSession(context).getBeautyModDao().queryRaw(whereStatement);
        return modList;
    }


    /**
     * 查询所有关注的客户
     *
     * @param context
     * @param pageSize   每页显示条数
     * @param pageNumber 页码
     * @return
     */
    public static List<Customer> searchCollect(Context context, int pageSize, int pageNumber) {

        String limitPage = "";
        // Uses the same zero-based paging as searchCustomerInAll; pageSize 0 returns every
        // collected customer.
        if (pageSize != 0) limitPage = limitPage(pageSize,pageNumber);

        // collect = 1 selects the followed customers. The ordering here puts customer_id before
        // create_time, which is the reverse of searchCustomerInAll.
        String whereStatement = "where bind_user_id =" + Commons.partyId + " and collect = 1 " + " order by customer_id desc , create_time desc" + limitPage;

        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement);
        listLog(customerList);

        return customerList;
    }


    /**
     * 查询相同名字的客户信息
     *
     * @param context
     * @param name
     * @return
     */
    public static List<Customer> verifyNameCustomer(Context context, String name) {
        String whereStatement = " where real_name = ? and bind_user_id = " + Commons.partyId;
        // String.valueOf on a null name yields the text "null", so a null argument searches for
        // that literal name instead of failing.
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, String.valueOf(name));
        listLog(customerList);
        return customerList;
    }

    /**
     * @param context 上下文
     * @param age     搜索的年龄
     * @return
     */
    public static List<Customer> searchCustomerInAge(Context context, int age) {

        // Uses the same ten-year bucket as searchCustomerInAll; for example, age 40 keeps ages 31
        // to 40. Results are ordered by name.
        String whereStatement = " where age > " + (age - 10) + " and age <= " + age + " and bind_user_id = " + Commons.partyId + " order by real_name ";
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement);
        listLog(customerList);
        return customerList;
    }


    /**
     * @param context 上下文
     * @param part    面部部位
     */
    public static List<Customer> searchCustomerInPart(Context context, String part) {


        // Customers are chosen by _id from user_id in the item table, with doctor_id compared to
        // the current party id. group by _id lists each customer once.
        String selectQuery = " where _id in ( select user_id from item where item_part = ?"
                + " and doctor_id = " + Commons.partyId + " ) group by _id order by _id ";

        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(selectQuery, part);
        listLog(customerList);
        return customerList;
    }

    /**
     * 根据客户姓名查找客户
     *
     * @param context
     * @param search
     */
    public static List<Customer> searchCustomerByName(Context context, String search) {

        // Substring match through LIKE, which SQLite treats as case-insensitive for ASCII letters.
        // String.valueOf turns a null search into the text "null".
        String whereStatement = " where real_name like '%' || ? || '%' and bind_user_id = " + Commons.partyId + " order by real_name ";
        List<Customer> customerList = DaoManager.getDaoSession(context).getCustomerDao().queryRaw(whereStatement, String.valueOf(search));
        // Logs the clause with its placeholder, not the value being searched.
        Log.e("msg", whereStatement);
        listLog(customerList);
        return customerList;
    }

    /**
     * Logs the list size and each customer's uid and leaves the list unchanged. A null or empty
     * list logs nothing.
     */
    private static void listLog(List<Customer> customerList) {
        if (customerList != null && customerList.size() > 0) {
            Iterator<Customer> iterator = customerList.iterator();
            while (iterator.hasNext()) {
                Customer customer = iterator.next();
                KLog.e("Customer==" + customerList.size() + "," + customer.getUid());
            }
        }
    }


    /**
     * 根据客户id查询相关的所有项目
     *
     * @param context
     * @param customerId
     * @param cateId
     * @return
     */
    public static List<Project> searchProject(Context context, String customerId, String cateId) {

        String selectCateId = "";
        // cateId is written into the text without quotes, so SQL reads it as a literal number. A
        // null or empty cateId skips the category filter.
        if (cateId != null && !cateId.isEmpty()) {
            selectCateId = " and cate_id = " + cateId;
        }

        // customerId is quoted as a string literal, and results are ordered newest first.
        String whereStatement = " where customer_id = '" + customerId + "' and bind_user_id = " + Commons.partyId + selectCateId + " order by create_time desc ";
        List<Project> projectList = DaoManager.getDaoSession(context).getProjectDao().queryRaw(whereStatement);

        return projectList;
    }

    /**
     * 只根据客户id查询项目
     *
     * @param context
     * @param customerId
     * @return
     */
    public static List<Project> searchProject(Context context, String customerId) {

        // Matches customer_id only, with no owner filter and no ordering, so projects under any
        // bind_user_id are returned.
        String whereStatement = " where customer_id = '" + customerId + "'";
        List<Project> projectList = DaoManager.getDaoSession(context).getProjectDao().queryRaw(whereStatement);

        return projectList;
    }

    /**
     * 根据项目id和客户id查询项目
     *
     * @param context
     * @param id
     * @return
     */
    public static List<Project> searchProjectByProjectId(Context context, String customerId, String id) {

        // party_id holds the project id. The result is every project row that matches customer,
        // project and current party together.
        String projectId = " and party_id = '" + id + "'";
        String whereStatement = " where customer_id = '" + customerId + "' and bind_user_id = " + Commons.partyId + projectId;
        List<Project> projectList = DaoManager.getDaoSession(context).getProjectDao().queryRaw(whereStatement);

        return projectList;
    }


    /**
     * 根据项目id和客户id查询项目
     *
     * @param context
     * @param id
     * @return
     */
    public static List<Project> searchProjectById(Context context, String customerId, String id) {

        // Builds exactly the same clause as searchProjectByProjectId.
        String projectId = " and party_id = '" + id + "'";
        String whereStatement = " where customer_id = '" + customerId + "' and bind_user_id = " + Commons.partyId + projectId;
        List<Project> projectList = DaoManager.getDaoSession(context).getProjectDao().queryRaw(whereStatement);

        return projectList;
    }

    /**
     * 根据客户id 和 项目id 查询当前项目子类型下所有的对比图片，用来生成部位-项目 的对比图
     *
     * @param context
     * @param catId
     * @param subCatId
     * @param id
     * @return
     */
    public static List<Picture> searchCompare(Context context, String catId, String subCatId, String id) {

        // cate_id and sub_cate_id are written in unquoted, while customer_id is quoted. group by
        // sort keeps one picture per sort value, and those rows are then ordered newest first and
        // by sort_id.
        String whereStatement = " where bind_user_id = " + Commons.partyId + " and customer_id = '" + id + "' and cate_id = " + catId + " and sub_cate_id= " + subCatId + " group by sort order by create_time desc , sort_id asc";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return pictureList;
    }

    //对比图查询
    public static List<Picture> searchCompare(Context context, String catId, String subCatId, String id, String projectId) {

        // Same query as the three-id overload, with an added party_id (project) filter.
        String whereStatement = " where bind_user_id = " + Commons.partyId +
                " and customer_id = '" + id + "' and party_id = '" + projectId + "' and cate_id = " + catId + " and sub_cate_id= " + subCatId +
                " group by sort order by create_time desc , sort_id asc";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return pictureList;
    }

    /**
     * 根据客户id和项目id查询所有的相关照片
     *
     * @param context
     * @param customerId
     * @param projectId
     * @return
     */
    public static List<Picture> searchPicture(Context context, String customerId, String projectId) {

        // Breaks ties by sort, not sort_id as the searchCompare overloads do.
        String whereStatement = " where bind_user_id = " + Commons.partyId +
                " and customer_id = '" + customerId + "' and party_id = '" + projectId + "' group by sort order by create_time desc, sort asc";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return pictureList;
    }

    /**
     * All five ids are compared as quoted strings. sortId is optional: a null or empty value
     * widens the match to every sort in the sub category.
     */
    public static List<Picture> searchPicture(Context context, String customerId, String projectId, String catId, String subId, String sortId) {

        String whereStatement = "";
        if (sortId != null && !sortId.isEmpty()) {
            whereStatement = " where bind_user_id = " + Commons.partyId +
                    " and customer_id = '" + customerId + "' and party_id = '" + projectId + "' and cate_id= '" + catId + "' and sub_cate_id= '" + subId + "' and sort_id= '" + sortId + "' ";
        } else {
            whereStatement = " where bind_user_id = " + Commons.partyId +
                    " and customer_id = '" + customerId + "' and party_id = '" + projectId + "' and cate_id= '" + catId + "' and sub_cate_id= '" + subId + "' ";
        }
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return pictureList;
    }

    public static List<Picture> searchPictureOfCustomer(Context context, String[] customIds) {

        String id = "";
        // Builds a quoted IN list separated by commas. For example, {"a","b"} becomes " 'a' , 'b'
        // ", and only the last item gets no trailing comma.
        for (int i = 0; i < customIds.length; i++) {
            if (i == customIds.length - 1) {
                id += " '" + customIds[i] + "' ";
            } else {
                id += " '" + customIds[i] + "' ,";
            }
        }

        // No owner filter applies, so pictures for that customer id under any bind_user_id are
        // returned.
        String whereStatement = " where customer_id in (" + id + ")";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return pictureList;
    }

    /**
     * 根据项目id查询照片，去掉被其他照片作为模板图引用的照片
     *
     * @param context
     * @param partyId 项目id
     * @return
     */
    public static List<Picture> searchPicture(Context context, String partyId) {

        // Returns one project's pictures, newest first, then passes them through compressPicture.
        // That drops any picture whose camera image serves as another picture's template.
        String whereStatement = " where party_id = '" + partyId + "' order by create_time desc , sort_id asc";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return compressPicture(context, pictureList);
    }


    /**
     * Moves every customer, project and picture row owned by oldUserId to partyId. It loads each
     * table and updates the rows one at a time, and no other table is touched. Returns true
     * whenever it completes; a failing update throws to the caller.
     */
    public static boolean updateBindUserId(Context context, long oldUserId, long partyId) throws Exception {

        String whereStatementCustomer = " where bind_user_id = " + oldUserId;
        String whereStatementProject = " where bind_user_id = " + oldUserId;
        String whereStatementPicture = " where bind_user_id = " + oldUserId;

        DaoSession daoSession = DaoManager.getDaoSession(context);
        List<Customer> customerList = daoSession.getCustomerDao().queryRaw(whereStatementCustomer);
        List<Project> projectList = daoSession.getProjectDao().queryRaw(whereStatementProject);
        List<Picture> pictureList = daoSession.getPictureDao().queryRaw(whereStatementPicture);

        KLog.e("=====================" + whereStatementCustomer + "=====" + whereStatementProject + "=====" + whereStatementPicture);

        // Each list is checked for null and emptiness before iterating, and null entries inside it
        // are skipped.
        if (customerList != null && customerList.size() > 0) {

            Iterator<Customer> iterator = customerList.iterator();
            while (iterator.hasNext()) {
                Customer customer = iterator.next();
                if (customer != null) {
                    customer.setBindUserId(partyId);
                    daoSession.getCustomerDao().update(customer);
                }
                KLog.e("==========customerList===========");
            }
        }
        if (projectList != null && projectList.size() > 0) {

            Iterator<Project> iterator = projectList.iterator();
            while (iterator.hasNext()) {
                Project project = iterator.next();
                if (project != null) {
                    project.setBindUserId(partyId);
                    daoSession.getProjectDao().update(project);
                    KLog.e("==========projectList===========");

                }
            }
        }
        if (pictureList != null && pictureList.size() > 0) {

            Iterator<Picture> iterator = pictureList.iterator();
            while (iterator.hasNext()) {
                Picture picture = iterator.next();
                if (picture != null) {
                    picture.setBindUserId(partyId);
                    daoSession.getPictureDao().update(picture);
                    KLog.e("==========projectList===========");

                }
            }
        }
        KLog.e("==========updateBindUserId======finish=====");

        return true;
    }


    /**
     * oldCateName[i] pairs with cateId1[i], so cateId1 must be at least as long as oldCateName.
     * Matches from every pair are appended in order, so a project that matches two pairs appears
     * twice.
     */
    public static List<Project> getUpdateProjectCateName(Context context,String[] oldCateName,String[] cateId1) {
        List<Project> projectList1 = new ArrayList<>();
        for (int i = 0; i < oldCateName.length; i++) {

            String whereStatementProject = " where cate_name = '" + oldCateName[i] + "' and cate_id = '" + cateId1[i] + "' ";

            List<Project> projectList = DaoManager.getDaoSession(context).getProjectDao().queryRaw(whereStatementProject);
            projectList1.addAll(projectList);

        }

        return projectList1;
    }

    /**
     * Uses the same pairing and concatenation as getUpdateProjectCateName, but against the picture
     * table.
     */
    public static List<Picture> getUpdatePictureCateName(Context context,String[] oldCateName,String[] cateId1) {
        List<Picture> pictureList1 = new ArrayList<>();
        for (int i = 0; i < oldCateName.length; i++) {
            String whereStatementPicture = " where cate_name = '" + oldCateName[i] + "' and cate_id = '" + cateId1[i] + "' ";
            List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatementPicture);
            pictureList1.addAll(pictureList);
        }
        return pictureList1;
    }

    /**
     * Expects arrays aligned by index, where cateName1[i] is the new name for pair i. A project
     * matches a pair when its current category name or its category id equals that pair's value.
     * Each match writes the row, so when several pairs match, the last one's name remains.
     */
    public static void updateProjectCateName(Context context,List<Project> projectList,String[] oldCateName,String[] cateId1,String[] cateName1) throws Exception {


        DaoSession daoSession = DaoManager.getDaoSession(context);
        if (projectList != null && projectList.size() > 0) {

            Iterator<Project> iterator = projectList.iterator();
            while (iterator.hasNext()) {
                Project project = iterator.next();
                if (project != null) {

                    for (int i = 0; i < oldCateName.length; i++) {
                        // getCateName and getCateId must be non-null, since equals is called on
                        // their results.
                        if (project.getCateName().equals(oldCateName[i]) || project.getCateId().equals(cateId1[i])) {
                            project.setCateName(cateName1[i]);
                            daoSession.getProjectDao().update(project);
                        }
                    }
                }
                KLog.e("==========projectList===========");

            }
        }
    }

    /**
     * Matches the same way as updateProjectCateName, but the argument order differs: the new names
     * come before the ids here.
     */
    public static void updatePictureCateName(Context context,List<Picture> pictureList,String[] oldCateName, String[] cateName1,String[] cateId1 ) throws Exception {

        DaoSession daoSession = DaoManager.getDaoSession(context);
        if (pictureList != null && pictureList.size() > 0) {

            Iterator<Picture> iterator = pictureList.iterator();
            while (iterator.hasNext()) {
                Picture picture = iterator.next();
                if (picture != null) {

                    for (int i = 0; i < oldCateName.length; i++) {
                        if (picture.getCateName().equals(oldCateName[i]) || picture.getCateId().equals(cateId1[i])) {
                            picture.setCateName(cateName1[i]);
                            daoSession.getPictureDao().update(picture);
                        }
                    }
                }
                KLog.e("==========projectList===========");

            }
        }
    }




    /**
     * Renames one category in place in both the project and picture tables, one row at a time.
     * Returns true whenever no exception is thrown, even if no rows matched.
     */
    public static boolean updateCateName(Context context, String cateName, String cateId, String newCateName) throws Exception {

        // The same clause is reused for the picture table, and the id is compared as a quoted
        // string.
        String whereStatementProject = " where cate_name = '" + cateName + "' and cate_id = '" + cateId + "' ";

        DaoSession daoSession = DaoManager.getDaoSession(context);
        List<Project> projectList = daoSession.getProjectDao().queryRaw(whereStatementProject);
        List<Picture> pictureList = daoSession.getPictureDao().queryRaw(whereStatementProject);

        if (projectList != null && projectList.size() > 0) {

            Iterator<Project> iterator = projectList.iterator();
            while (iterator.hasNext()) {
                Project project = iterator.next();
                if (project != null) {
                    project.setCateName(newCateName);
                    daoSession.getProjectDao().update(project);
                }
                KLog.e("==========projectList===========");

            }
        }
        if (pictureList != null && pictureList.size() > 0) {

            Iterator<Picture> iterator = pictureList.iterator();
            while (iterator.hasNext()) {
                Picture picture = iterator.next();
                if (picture != null) {
                    picture.setCateName(newCateName);
                    daoSession.getPictureDao().update(picture);
                }
                KLog.e("==========projectList===========");

            }
        }

        KLog.e("==========updateBindUserId======finish=====");

        return true;
    }

    /**
     * 根据项目id查询照片，排除该客户作为模板图使用的照片
     */
    public static List<Picture> searchPicture(Context context, String partyId, String customerId, boolean flag) {
        // Drops pictures whose camera image any picture of customerId uses as its template.
        // compressPicture then applies the same exclusion across every picture in the table. The
        // boolean only selects this overload.
        String whereStatement = " where party_id = '" + partyId + "' " +
                "and camera_img_str not in (select temp_img_str from picture where customer_id ='" + customerId + "' )";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        return compressPicture(context, pictureList);
    }

    /**
     * Removes pictures that other rows reference as a template. For example, if A has
     * camera_img_str a.jpg, B has b.jpg, and some picture C has temp_img_str a.jpg, the result is
     * [B]. Every picture's camera_img_str must be non-null, because equals is called on it.
     */
    private static List<Picture> compressPicture(Context context, List<Picture> pictureList) {

        String customIds = "";


        for (int i = 0; i < pictureList.size(); i++) {
            if (i == pictureList.size() - 1) {
                customIds += "'" + pictureList.get(i).getCameraImgStr() + "' ";
            } else {
                customIds += " '" + pictureList.get(i).getCameraImgStr() + "' , ";
            }
        }

        // An empty input leaves the list string empty, and the input list is returned as it is, so
        // no empty IN clause is ever run.
        if (customIds == null || customIds.isEmpty()) return pictureList;


        String whereStatement = " where temp_img_str in (" + customIds + ")";
        List<Picture> pictureList1 = new ArrayList<>();
        // This lookup is not limited by owner, project or customer, so a reference from any
        // picture in the table counts.
        List<Picture> pictureList2 = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);

        // The nested scan makes n × m comparisons; one match is enough to exclude p1.
        for (Picture p1 : pictureList) {
            int matchCount = 0;
            for (Picture p2 : pictureList2) {

                if (p1.getCameraImgStr().equals(p2.getTempImgStr())) {
                    matchCount++;
                }
            }
            if (matchCount == 0) {
                pictureList1.add(p1);
            }
        }


        return pictureList1;
    }

    public static List<Picture> searchCompareInList(Context context, int catId, int subCatId, long customerId, int part) {
        // time_point is subCatId minus one, so subCatId 3 matches '2'. part is a single int, which
        // gives a one-item IN list, and group by photo_location keeps one row per location.
        String whereStatement = " where part='" + catId + "' and time_point = '" + (subCatId - 1) + "' and user_id = '" + customerId + "'  and photo_location in (" + part + ")  group by photo_location  order by create_time desc";
        List<Picture> pictureList = DaoManager.getDaoSession(context).getPictureDao().queryRaw(whereStatement);
        return pictureList;
    }


    /**
     * 查询变美项目对比图中的对比图片
     */
    public static List<Contrast> searchContrast(Context context) {

        // Returns every contrast row of the current party, newest first, with no paging.
        String selectQuery = " where bind_user_id = " + Commons.partyId + " order by create_time desc ";
        List<Contrast> contrastList = DaoManager.getDaoSession(context).getContrastDao().queryRaw(selectQuery);
        return contrastList;
    }

    public static List<Contrast> searchContrast(Context context, int pageSize, int pageNumber) {

        String limitPage = "";
        // pageSize 0 gives the same result as the unpaged overload.
        if (pageSize != 0) limitPage = limitPage(pageSize, pageNumber);

        String selectQuery = " where bind_user_id = " + Commons.partyId + " order by create_time desc " + limitPage;
        List<Contrast> contrastList = DaoManager.getDaoSession(context).getContrastDao().queryRaw(selectQuery);
        return contrastList;
    }


    /**
     * 对某张表执行计数查询，返回结果游标的行数
     *
     * @param sqLiteDatabase
     * @param tableName      表名
     * @return
     */
    public static int checkCount(SQLiteDatabase sqLiteDatabase, String tableName) {

        Cursor countCursor = null;
        try {
            // A COUNT aggregate without GROUP BY yields one row, so the cursor's row count is 1
            // whenever the query succeeds. An exception, for example from a missing table, gives
            // 0.
            String countQuery = "SELECT COUNT(\"_ID\") FROM " + tableName;
            countCursor = sqLiteDatabase.rawQuery(countQuery, null);
            return countCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally on both the success path and the exception path.
            if (countCursor != null && !countCursor.isClosed()) {
                countCursor.close();
            }
        }
        return 0;
    }

    /**
     * 检查某一张表是否存在某一列
     *
     * @param database
     * @param tableName  表名称
     * @param columnName 列名称
     * @return true 存在  false 不存在
     */
    public static boolean checkColumnExist(SQLiteDatabase database, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //只取列信息，不取数据行
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 for an absent column, so the result is true only when the
            // column exists. A missing table throws inside rawQuery and leaves the result false.
            result = null != cursor && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 为某表增加一个字段 且默认值为0
     *
     * @param database
     * @param tableName  表名
     * @param columnName 字段名
     */
    public static void alertColumn(SQLiteDatabase database, String tableName, String columnName) {

        // The existence check makes repeated calls harmless, so upgrade code can run this on every
        // version step.
        if (checkColumnExist(database, tableName, columnName)) return;

        try {
            // SQLite accepts ADD for a NOT NULL column only when a non-null default is given, and
            // every existing row then reads 0.
            database.execSQL("ALTER TABLE '" + tableName + "' ADD  '" + columnName + "' INTEGER DEFAULT 0 NOT NULL ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为表增加一列 字段类型是 string
     *
     * @param database
     * @param tableName  表名
     * @param columnName 字段名
     */
    public static void alertColumnStr(SQLiteDatabase database, String tableName, String columnName) {

        if (checkColumnExist(database, tableName, columnName)) return;

        try {
            // The new column has no default and allows NULL, so existing rows read NULL in it.
            database.execSQL("ALTER TABLE '" + tableName + "' ADD  '" + columnName + "' TEXT ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某张表是否存在
     *
     * @param database
     * @param tableName 表名
     * @return
     */
    public static boolean tableIsExist(SQLiteDatabase database, String tableName) {
        boolean result = false;
        // A null name returns false before any SQL runs.
        if (tableName == null) {
            return false;
        }


        try {
            // Looks up the trimmed name in sqlite_master, the catalog SQLite keeps of its own
            // tables.
            String sql = "select count(*) as c from sqlite_master  " +
                    "where type ='table' and name ='" + tableName.trim() + "' ";
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
            } finally {
                // The inner finally closes the cursor even when reading fails. The outer catch
                // swallows errors, so the method then returns false.
                cursor.close();
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 对比图数据表
     *
     * @param database
     * @param tableName
     * @return
     */
    public static boolean createTableContrast(SQLiteDatabase database, String tableName) {

        // Returns true only when this call created the table. Both an existing table and a failed
        // CREATE return false.
        if (!tableIsExist(database, tableName)) {

            try {
                // Column names are upper case here; SQLite matches identifiers without regard to
                // case, so the lower-case names in the queries above refer to them.
                database.execSQL("CREATE TABLE " + tableName + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                        ",BIND_USER_ID INTEGER NOT NULL " +
                        ",CREATE_TIME INTEGER NOT NULL " +
                        ",IMAGE_ONE TEXT" +
                        ",IMAGE_TWO TEXT" +
                        ",IMAGE_ONE_STR TEXT" +
                        ",IMAGE_TWO_STR TEXT)");

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 美魔方数据表
     *
     * @param database
     * @param tableName
     * @return
     */
    public static boolean createTableBeauty(SQLiteDatabase database, String tableName) {

        // Follows the same create-once rule as createTableContrast: true only when newly created.
        if (!tableIsExist(database, tableName)) {

            try {
                // PARTY_ID is the column that deleteModel and deleteProject match when they remove
                // models by project.
                database.execSQL("CREATE TABLE " + tableName + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                        ",BIND_USER_ID INTEGER NOT NULL " +
                        ",CUSTOMER_ID TEXT " +
                        ",PARTY_ID TEXT " +
                        ",CREATE_TIME INTEGER NOT NULL " +
                        ",SUB_CATE_ID TEXT" +
                        ",SUB_CATE_NAME TEXT" +
                        ",MODEL_URL TEXT)");

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 插入 埋点数据
     *
     * @param context
     * @param systemType 模块：1 index，2 photograph，3 encyclopedia
     */
    public static void insertTracking(Context context, int systemType) {

        // The equipment number is left empty and the system type is always set to 1. A systemType
        // outside 1 to 3 leaves the module name unset.
        Tracking tracking = new Tracking();
        tracking.setPartyId(Commons.partyId + "");
        tracking.setEquipmentNumber("");
        if (systemType == 1) {
            tracking.setModularName("index");
        } else if (systemType == 2) {
            tracking.setModularName("photograph");
        } else if (systemType == 3) {
            tracking.setModularName("encyclopedia");
        }
        tracking.setSystemType(1);
        // The time is stored as text formatted by Utils.millisToDate, matching the TEXT
        // CREATE_TIME column that createTableTracking defines.
        tracking.setCreateTime(Utils.millisToDate(System.currentTimeMillis()));

        DaoManager.getDaoSession(context).getTrackingDao().insert(tracking);
        KLog.e("插入埋点数据========================" + systemType);
    }

    /**
     * 埋点数据表
     *
     * @param database
     * @param tableName
     * @return
     */
    public static boolean createTableTracking(SQLiteDatabase database, String tableName) {

        // Returns true only when this call created the table, like the other table builders.
        if (!tableIsExist(database, tableName)) {

            try {
                database.execSQL("CREATE TABLE " + tableName + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                        ",EQUIPMENT_NUMBER TEXT " +
                        ",PARTY_ID TEXT " +
                        ",SYSTEM_TYPE INTEGER " +
                        ",MODULAR_NAME TEXT " +
                        ",CREATE_TIME TEXT)");

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 查询埋点
     *
     * @param context
     */
    public static List<Tracking> searchTracking(Context context) {

        // The party id is written as a bare number while party_id is a TEXT column. SQLite applies
        // the column's text affinity to the number, so it matches the string that insertTracking
        // stores.
        String whereStatement = "where party_id =" + Commons.partyId;
        List<Tracking> trackingList = DaoManager.getDaoSession(context).getTrackingDao().queryRaw(whereStatement);
        return trackingList;
    }

    /**
     * 删除当前用户的埋点数据
     *
     * @param context
     */
    public static boolean deleteTracking(Context context) {
        try {
            SQLiteDatabase db = DaoManager.getWritableDatabase(context);
            // Removes only the current party's tracking rows.
            String sql = "delete from tracking where party_id= '" + Commons.partyId + "'";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除某一个客户以及客户名下所有的照片和模型
     *
     * @param context
     */
    public static boolean deleteCustomer(Context context, String id) {

        KLog.e("==============删除前===============" + System.currentTimeMillis());

        try {
            //删除照片
            List<Picture> pictureList = searchPictureOfCustomer(context, new String[]{id});
            // Files are removed before the rows, because the file names come from those rows. This
            // picture lookup has no owner filter.
            for (Picture picture : pictureList) {
                String imagePath = FileUtils.getImagePath(context) + picture.getCameraImgStr();
                // The path is the app's image directory followed by the stored camera file name.
                FileUtils.delete(imagePath);
            }

            //删除客户名下所有的模型
            List<BeautyMod> beautyModList = searchMod(context, id, null);
            // A null partyId leaves only the customer filter, so every model of this customer
            // under the current party is found.
            for (BeautyMod beautyMod : beautyModList) {
                String modelPath = FileUtils.getModelPath(context) + beautyMod.getModelUrl();
                FileUtils.deleteDirectory(modelPath);
            }

            SQLiteDatabase db = DaoManager.getWritableDatabase(context);

            // The four statements run separately, with no transaction, so an exception partway
            // through leaves the earlier deletes applied and returns false. The customer delete is
            // not limited by owner.
            String deleteCustomerSql = "delete  from customer where customer_id='" + id + "'";
            String deleteProjectSql = "delete from project where customer_id='" + id + "'";
            String deletePictureSql = "delete from picture where customer_id='" + id + "'";
            String deleteModSql = "delete from beauty_mod where customer_id='" + id + "'";
            db.execSQL(deleteCustomerSql);
            db.execSQL(deleteProjectSql);
            db.execSQL(deletePictureSql);
            db.execSQL(deleteModSql);
            KLog.e("==============删除后===============" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除某一个项目下的所有照片
     *
     * @param context
     * @param partyId 项目id
     * @return
     */
    public static boolean deletePicture(Context context, String partyId) {
        // Deletes rows only; image files stay on disk, unlike in deleteCustomer and deleteProject.
        try {
            SQLiteDatabase db = DaoManager.getWritableDatabase(context);
            String sql = "delete from picture where party_id= '" + partyId + "'";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除某一个项目下的所有模型
     *
     * @param context
     * @param partyId 项目id
     * @return
     */
    public static boolean deleteModel(Context context, String partyId) {
        // Deletes rows only; model directories stay on disk.
        try {
            SQLiteDatabase db = DaoManager.getWritableDatabase(context);
            String sql = "delete from beauty_mod where party_id= '" + partyId + "'";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除某一个项目名下的所有模型和相关照片  文件和数据库同步删除
     *
     * @param context
     * @return
     */
    public static boolean deleteProject(Context context, String projectId, boolean isMod) {
        try {

            // isDelete decides whether the project row itself is removed. Deleting models keeps
            // the project while it still has pictures, and deleting pictures keeps it while it
            // still has models. For example, isMod true with two pictures left keeps the row; with
            // none left, the row goes.
            boolean isDelete = true;
            List<BeautyMod> beautyModList = searchMod(context, null, projectId);
            // This list comes through compressPicture, so pictures used as templates are absent
            // from it. The file loop therefore skips them, while the row delete below matches
            // every picture of the project.
            List<Picture> pictureList = searchPicture(context, projectId);

            if (isMod) {
                for (BeautyMod beautyMod : beautyModList) {
                    String modelPath = FileUtils.getModelPath(context) + beautyMod.getModelUrl();
                    FileUtils.deleteDirectory(modelPath);
                }
                isDelete = (pictureList == null || pictureList.size() == 0);

            } else {
                for (Picture picture : pictureList) {
                    String imagePath = FileUtils.getImagePath(context) + picture.getCameraImgStr();
                    FileUtils.delete(imagePath);
                }

                isDelete = (beautyModList == null || beautyModList.size() == 0);

            }


            SQLiteDatabase db = DaoManager.getWritableDatabase(context);

            String deleteProject2Sql = "delete from project where party_id='" + projectId + "'";
            String deletePictureSql = "delete from picture where party_id='" + projectId + "'";
            String deleteModSql = "delete from beauty_mod where party_id='" + projectId + "'";

            // isMod picks which single child table is cleared, so the other kind of data stays
            // with the project.
            if (isDelete) db.execSQL(deleteProject2Sql);
            if (!isMod) {
                db.execSQL(deletePictureSql);
            } else {
                db.execSQL(deleteModSql);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /*以下是升级数据库代码*/
    public static boolean upgradeAge(Context context, SQLiteDatabase db, String tableName) {
        // Rebuilds the customer table. The old table is renamed to tableName_TEMP, the new schema
        // is created, rows are copied back, and the copy is dropped. The new schema gives AGE a
        // default of 0 and adds a required CREATE_TIME_STR.
        KLog.e("更新数据库年龄字段");

        String tempTableName = "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_TEMP";
        String createCustomer = "CREATE TABLE " + tableName +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",BIND_USER_ID INTEGER NOT NULL " +
                ",CUSTOMER_ID TEXT" +
                ",CREATE_TIME INTEGER NOT NULL " +
                ",CREATE_TIME_STR INTEGER NOT NULL " +
                ",TIME_FORMAT TEXT" +
                ",HEAD_IMG TEXT" +
                ",HEAD_IMG_URL_STR TEXT" +
                ",REAL_NAME TEXT" +
                ",SEX TEXT" +
                ",AGE INTEGER DEFAULT 0 " +
                ",PHONE TEXT" +
                ",PROVINCE TEXT" +
                ",CITY TEXT" +
                ",ADDR TEXT" +
                ",MEDICAL_HISTORY TEXT" +
                ",MEDICAL_HISTORY_STR TEXT" +
                ",PHYSIOLOGICAL_CONDITION TEXT" +
                ",PHYSIOLOGICAL_CONDITION_STR TEXT" +
                ",POSITION TEXT" +
                ",SUB_SUB_CATE_ID TEXT" +
                ",PROJECT TEXT" +
                ",SUB_SUB_SUB_CATE_ID TEXT" +
                ",MATERIAL TEXT" +
                ",SUB_SUB_SUB_SUB_CATE_ID TEXT" +
                ",REMARK TEXT" +
                ",MEDICINAL TEXT" +
                ",FOOD TEXT" +
                ",EXTR TEXT" +
                ",COLLECT INTEGER NOT NULL );";
        // CREATE_TIME appears twice in the SELECT list, so each row's CREATE_TIME also fills the
        // new CREATE_TIME_STR column.
        String insert = " INSERT INTO " + tableName +
                " (_id ,BIND_USER_ID ,CUSTOMER_ID ,CREATE_TIME ,CREATE_TIME_STR ,TIME_FORMAT ,HEAD_IMG ,HEAD_IMG_URL_STR ,REAL_NAME" +
                " ,SEX ,AGE ,PHONE ,PROVINCE ,CITY ,ADDR ,MEDICAL_HISTORY ,MEDICAL_HISTORY_STR ,PHYSIOLOGICAL_CONDITION" +
                " ,PHYSIOLOGICAL_CONDITION_STR ,POSITION ,SUB_SUB_CATE_ID ,PROJECT ,SUB_SUB_SUB_CATE_ID" +
                " ,MATERIAL ,SUB_SUB_SUB_SUB_CATE_ID ,REMARK ,MEDICINAL ,FOOD ,EXTR ,COLLECT) SELECT _id ,BIND_USER_ID ,CUSTOMER_ID ,CREATE_TIME " +
                ",CREATE_TIME ,TIME_FORMAT ,HEAD_IMG ,HEAD_IMG_URL_STR ,REAL_NAME ,SEX ,AGE ,PHONE ,PROVINCE ,CITY ,ADDR ,MEDICAL_HISTORY" +
                " ,MEDICAL_HISTORY_STR ,PHYSIOLOGICAL_CONDITION ,PHYSIOLOGICAL_CONDITION_STR ,POSITION ,SUB_SUB_CATE_ID ,PROJECT" +
                " ,SUB_SUB_SUB_CATE_ID ,MATERIAL ,SUB_SUB_SUB_SUB_CATE_ID ,REMARK ,MEDICINAL ,FOOD ,EXTR ,COLLECT FROM " + tableName + "_TEMP ";

        try {
            // The rename is skipped when tableName_TEMP already exists, so a rerun after a partial
            // failure continues from the saved copy.
            if (!tableIsExist(db, tableName + "_TEMP")) db.execSQL(tempTableName);
            if (!tableIsExist(db, tableName)) {
                db.execSQL(createCustomer);
            } else {
                // An empty existing table is dropped and recreated so it takes the new schema; a
                // non-empty one is kept and the copied rows are added to it.
                if (fetchPlacesCount(db, tableName) == 0) {
                    db.execSQL("DROP TABLE " + tableName);
                    db.execSQL(createCustomer);
                }
            }

            db.execSQL(insert);
            // The drop names CUSTOMER_TEMP directly, so it removes the copy made above when
            // tableName is CUSTOMER, since SQLite ignores case in table names.
            db.execSQL("DROP TABLE CUSTOMER_TEMP ");

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新图片数据库 新增 sort 字段
     *
     * @param context
     * @param db
     * @param tableName
     * @return
     */
    public static boolean upgradeSort(Context context, SQLiteDatabase db, String tableName) {
        // Runs the same rename, create, copy and drop sequence as upgradeAge, this time for the
        // picture table.
        KLog.e("更新图片数据库sort排序字段");
        String tempTableName = "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_TEMP";
        String createPicture = "CREATE TABLE " + tableName +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",BIND_USER_ID INTEGER NOT NULL " +
                ",CUSTOMER_ID TEXT" +
                ",PARTY_ID TEXT NOT NULL " +
                ",CREATE_TIME INTEGER NOT NULL " +
                ",SUB_CATE_ID TEXT" +
                ",SUB_CATE_NAME TEXT" +
                ",CATE_ID TEXT" +
                ",CATE_NAME TEXT" +
                ",SORT INTEGER" +
                ",SORT_ID TEXT" +
                ",SORT_NAME TEXT" +
                ",TYPE INTEGER NOT NULL " +
                ",IS_PAI_ZHAO_FLAG TEXT" +
                ",CAMERA_IMG_STR TEXT" +
                ",TEMP_IMG_STR TEXT" +
                ",COMPOSE_IMG_STR TEXT" +
                ",CAMERA_IMG_URL_STR TEXT" +
                ",TEMP_IMG_URL_STR TEXT" +
                ",COMPOSE_IMG_URL_STR TEXT);";
        // Columns are copied one to one by name, so the _TEMP table must already have every listed
        // column, including SORT. Otherwise the INSERT throws and false is returned.
        String insert = " INSERT INTO " + tableName +
                " (_id ,BIND_USER_ID ,CUSTOMER_ID ,PARTY_ID ,CREATE_TIME ,SUB_CATE_ID ,SUB_CATE_NAME ,CATE_ID" +
                " ,CATE_NAME ,SORT ,SORT_ID ,SORT_NAME ,TYPE ,IS_PAI_ZHAO_FLAG" +
                " ,CAMERA_IMG_STR ,TEMP_IMG_STR ,COMPOSE_IMG_STR ,CAMERA_IMG_URL_STR ,TEMP_IMG_URL_STR ,COMPOSE_IMG_URL_STR) SELECT _id ," +
                "BIND_USER_ID ,CUSTOMER_ID ,PARTY_ID ,CREATE_TIME ,SUB_CATE_ID ,SUB_CATE_NAME ,CATE_ID ,CATE_NAME ,SORT ,SORT_ID ,SORT_NAME ,TYPE" +
                " ,IS_PAI_ZHAO_FLAG ,CAMERA_IMG_STR ,TEMP_IMG_STR ,COMPOSE_IMG_STR ,CAMERA_IMG_URL_STR" +
                " ,TEMP_IMG_URL_STR ,COMPOSE_IMG_URL_STR FROM " + tableName + "_TEMP ";

        try {
            if (!tableIsExist(db, tableName + "_TEMP")) db.execSQL(tempTableName);
            if (!tableIsExist(db, tableName)) {
                db.execSQL(createPicture);
            } else {
                if (fetchPlacesCount(db, tableName) == 0) {
                    db.execSQL("DROP TABLE " + tableName);
                    db.execSQL(createPicture);
                }
            }

            db.execSQL(insert);
            // Drops PICTURE_TEMP by name, which pairs with tableName PICTURE.
            db.execSQL("DROP TABLE PICTURE_TEMP");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * simpleQueryForLong reads the first column of the first row, and the statement is closed in
     * finally. SQL errors propagate to the caller; in the upgrade methods, their try block catches
     * them.
     */
    public static long fetchPlacesCount(SQLiteDatabase db, String tableName) {
        final String sql = "SELECT COUNT(*) FROM " + tableName;
        final SQLiteStatement statement = db.compileStatement(sql);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Builds an INSERT ... SELECT text, without running it, that copies customer columns back from
     * tableName_TEMP.
     */
    private String insert(String tableName) {
        return " INSERT INTO " + tableName +
                " (_id ,BIND_USER_ID ,CUSTOMER_ID ,CREATE_TIME ,CREATE_TIME_STR ,TIME_FORMAT" +
                " ,HEAD_IMG ,HEAD_IMG_URL_STR ,REAL_NAME" +
                " ,SEX ,AGE ,PHONE ,PROVINCE ,CITY ,ADDR ,MEDICAL_HISTORY ,MEDICAL_HISTORY_STR" +
                " ,PHYSIOLOGICAL_CONDITION ,PHYSIOLOGICAL_CONDITION_STR ,POSITION ,SUB_SUB_CATE_ID ,PROJECT" +
                " ,SUB_SUB_SUB_CATE_ID ,MATERIAL ,SUB_SUB_SUB_SUB_CATE_ID ,REMARK ,MEDICINAL ,FOOD" +
                " ,EXTR ,COLLECT) SELECT _id ,BIND_USER_ID ,CUSTOMER_ID ,CREATE_TIME" +
                " ,TIME_FORMAT ,HEAD_IMG ,HEAD_IMG_URL_STR" +
                " ,REAL_NAME ,SEX ,AGE ,PHONE ,PROVINCE ,CITY ,ADDR ,MEDICAL_HISTORY" +
                " ,MEDICAL_HISTORY_STR ,PHYSIOLOGICAL_CONDITION ,PHYSIOLOGICAL_CONDITION_STR ,POSITION ,SUB_SUB_CATE_ID ,PROJECT" +
                " ,SUB_SUB_SUB_CATE_ID ,MATERIAL ,SUB_SUB_SUB_SUB_CATE_ID ,REMARK ,MEDICINAL ,FOOD" +
                " ,EXTR ,COLLECT FROM " + tableName + "_TEMP ";
    }
}
