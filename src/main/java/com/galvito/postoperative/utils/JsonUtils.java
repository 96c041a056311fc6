/*
 * Serializes customer, project, picture and publish records into JSON strings for upload. makeJson
 * reads each customer's projects and each project's pictures back from the local database through
 * SQLManager, nesting them as customer, then projectList, then cameraArr. makeJsonScan instead
 * uses the projects already attached to each customer and leaves every cameraArr empty.
 * makeJsonPicture and jsonPublish serialize only what they are given. Each public builder logs the
 * result and returns an empty string if a JSONException is raised while building.
 */
package com.galvito.postoperative.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.model.Publish;
import com.galvito.postoperative.sql.SQLManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 上传--客户----项目
     */
    public static String getJson(Context context, List<Customer> customerList) {
        // Passing null as the project list makes makeJson include every stored project of each
        // customer.
        return makeJson(context, customerList, null);
    }

    /**
     * 拍照上传
     */
    public static String getJsonPicture(List<Picture> pictureList) {
        return makeJsonPicture(pictureList);
    }


    /**
     * 上传--客户----项目
     */
    public static String getJson(Context context, List<Customer> customerList, List<Project> projectList) {
        // Only the first element of projectList matters, because its projectId filters every
        // customer's projects; a null or empty list behaves like the two-argument overload.
        return makeJson(context, customerList, projectList);
    }

    /**
     * 扫描上传--客户----项目
     */
    public static String getJsonScan(List<Customer> customerList) {
        return makeJsonScan(customerList);
    }

    /**
     * 拍照上传
     *
     * @return json字符串
     */
    private static String makeJsonPicture(List<Picture> pictureList) {
        // Assigned only after serialization finishes, so a JSONException yields an empty string
        // rather than a partial document.
        String jsonStr = "";
        JSONObject item;
        JSONObject json = new JSONObject();
        try {
            JSONArray jPictures = new JSONArray();
            // Output keeps list order, and an empty list produces {"cameraArr":[]}.
            for (Picture p : pictureList) {
                item = new JSONObject();
                item.put("bindUserId", p.getBindUserId());
                item.put("customerId", p.getCustomerId());
                item.put("projectId", p.getProjectId());
                item.put("subCateName", p.getSubCateName());
                item.put("subCateId", p.getSubCateId());
                item.put("cateName", p.getCateName());
                item.put("cateId", p.getCateId());
                item.put("sort", p.getSort());
                item.put("sortId", p.getSortId());
                item.put("sortName", p.getSortName());
                item.put("isPaiZhaoFlag", p.getIsPaiZhaoFlag());
                item.put("cameraImgStr", p.getCameraImgStr());
                item.put("tempImgStr", p.getTempImgStr());
                item.put("composeImgStr", p.getComposeImgStr());
                item.put("cameraImgUrlStr", p.getCameraImgUrlStr());
                item.put("tempImgUrlStr", p.getTempImgUrlStr());
                item.put("composeImgUrlStr", p.getComposeImgUrlStr());

                jPictures.put(item);
            }
            json.put("cameraArr", jPictures);
            jsonStr = json.toString();
            KLog.e(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 扫描上传
     *
     * @return json字符串
     */
    private static String makeJsonScan(List<Customer> customerList) {
        KLog.e("makeJson=======================");
        String jsonStr = "";
        JSONObject item;
        JSONObject json = new JSONObject();
        try {
            JSONArray jCustomers = new JSONArray();//客户信息
            for (Customer c : customerList) {
                item = new JSONObject();
                item.put("bindUserId", c.getBindUserId());
                item.put("uid", c.getUid());
                // A nonzero createTimeStr is sent as it is; zero counts as unset, and createTime's
                // value is sent under the same createTimeStr key, so each item carries exactly one
                // createTimeStr field.
                if (c.getCreateTimeStr() != 0) {
                    item.put("createTimeStr", c.getCreateTimeStr());
                } else {
                    item.put("createTimeStr", c.getCreateTime());
                }
                item.put("timeFormat", c.getTimeFormat());
                item.put("headImg", c.getHeadImg());
                item.put("headImgUrlStr", c.getHeadImgUrlStr());
                item.put("realName", c.getRealName());
                item.put("sex", c.getSex());
                item.put("age", c.getAge());
                item.put("phone", c.getPhone());
                item.put("province", c.getProvince());
                item.put("city", c.getCity());
                item.put("addr", c.getAddr());
                item.put("medicalHistory", c.getMedicalHistory());
                item.put("medicalHistoryStr", c.getMedicalHistoryStr());
                item.put("physiologicalCondition", c.getPhysiologicalCondition());
                item.put("physiologicalConditionStr", c.getPhysiologicalConditionStr());
                item.put("position", c.getPosition());
                item.put("subSubCateId", c.getSubSubCateId());
                item.put("project", c.getProject());
                item.put("subSubSubCateId", c.getSubSubSubCateId());
                item.put("material", c.getMaterial());
                item.put("subSubSubSubCateId", c.getSubSubSubSubCateId());
                item.put("remark", c.getRemark());
                item.put("medicinal", c.getMedicinal());
                item.put("food", c.getFood());
                item.put("extr", c.getExtr());
                // Uses the projects already held on the customer rather than the database, and
                // getProjectList() must be non-null because jsonProjectScan iterates it.
                item.put("projectList", jsonProjectScan(c.getProjectList()));
                jCustomers.put(item);

            }
            json.put("datas", jCustomers);
            jsonStr = json.toString();
            KLog.e(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
    /**
     * 上传
     *
     * @return json字符串
     */
    private static String makeJson(Context context, List<Customer> customerList, List<Project> projectList) {
        KLog.e("makeJson=======================");
        String jsonStr = "";
        JSONObject item;
        JSONObject json = new JSONObject();
        try {
            JSONArray jCustomers = new JSONArray();//客户信息
            for (Customer c : customerList) {
                item = new JSONObject();
                item.put("bindUserId", c.getBindUserId());
                item.put("uid", c.getUid());
                // Same zero fallback as in makeJsonScan: createTime fills in when createTimeStr is
                // 0.
                if (c.getCreateTimeStr() != 0) {
                    item.put("createTimeStr", c.getCreateTimeStr());
                } else {
                    item.put("createTimeStr", c.getCreateTime());
                }
                item.put("timeFormat", c.getTimeFormat());
                item.put("headImg", c.getHeadImg());
                item.put("headImgUrlStr", c.getHeadImgUrlStr());
                item.put("realName", c.getRealName());
                item.put("sex", c.getSex());
                item.put("age", c.getAge());
                item.put("phone", c.getPhone());
                item.put("province", c.getProvince());
                item.put("city", c.getCity());
                item.put("addr", c.getAddr());
                item.put("medicalHistory", c.getMedicalHistory());
                item.put("medicalHistoryStr", c.getMedicalHistoryStr());
                item.put("physiologicalCondition", c.getPhysiologicalCondition());
                item.put("physiologicalConditionStr", c.getPhysiologicalConditionStr());
                item.put("position", c.getPosition());
                item.put("subSubCateId", c.getSubSubCateId());
                item.put("project", c.getProject());
                item.put("subSubSubCateId", c.getSubSubSubCateId());
                item.put("material", c.getMaterial());
                item.put("subSubSubSubCateId", c.getSubSubSubSubCateId());
                item.put("remark", c.getRemark());
                item.put("medicinal", c.getMedicinal());
                item.put("food", c.getFood());
                item.put("extr", c.getExtr());
                // Every customer is filtered by one projectId taken from the first entry. For
                // example, two customers and projectList [P7, P9] each get only their stored P7
                // project, and P9 is ignored.
                if (projectList != null && projectList.size() > 0) {
                    item.put("projectList", jsonProject(context, c.getUid(), projectList.get(0).getProjectId()));
                } else {
                    // The empty id makes jsonProject select all of this customer's stored
                    // projects.
                    item.put("projectList", jsonProject(context, c.getUid(), ""));
                }
                jCustomers.put(item);

            }
            json.put("datas", jCustomers);
            jsonStr = json.toString();
            KLog.e(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Emits the same project fields as jsonProject but reads the given list instead of the
     * database, and gives every project an empty cameraArr, so scan uploads carry no pictures.
     */
    private static JSONArray jsonProjectScan(List<Project> projects) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (Project p : projects) {
            obj = new JSONObject();
            obj.put("bindUserId", p.getBindUserId());
            obj.put("customerId", p.getCustomerId());
            obj.put("projectId", p.getProjectId());
            obj.put("createTimeStr", p.getCreateTimeStr());
            obj.put("timeFormat", p.getTimeFormat());
            obj.put("subCateId", p.getSubCateId());
            obj.put("subCateName", p.getSubCateName());
            obj.put("cateId", p.getCateId());
            obj.put("cateName", p.getCateName());
            obj.put("position", p.getPosition());
            obj.put("subSubCateId", p.getSubSubCateId());
            obj.put("project", p.getProject());
            obj.put("subSubSubCateId", p.getSubSubSubCateId());
            obj.put("material", p.getMaterial());
            obj.put("subSubSubSubCateId", p.getSubSubSubSubCateId());
            obj.put("remark", p.getRemark());
            JSONArray jsonArrayPicture = new JSONArray();
            obj.put("cameraArr", jsonArrayPicture);
            array.put(obj);
        }
        return array;
    }
    /**
     * 上传客户多个项目
     *
     * @param context
     * @param customerId
     * @param projectId
     * @throws JSONException
     */
    private static JSONArray jsonProject(Context context, String customerId, String projectId) throws JSONException {
        List<Project> projects;
        // isEmpty is true for both null and "", so either value selects the customer-wide query.
        if (TextUtils.isEmpty(projectId)) {
            projects = getProjects(context, customerId);
        } else {
            projects = getProjects(context, customerId, projectId);
        }
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (Project p : projects) {
            obj = new JSONObject();
            obj.put("bindUserId", p.getBindUserId());
            obj.put("customerId", p.getCustomerId());
            obj.put("projectId", p.getProjectId());
            obj.put("createTimeStr", p.getCreateTimeStr());
            obj.put("timeFormat", p.getTimeFormat());
            obj.put("subCateId", p.getSubCateId());
            obj.put("subCateName", p.getSubCateName());
            obj.put("cateId", p.getCateId());
            obj.put("cateName", p.getCateName());
            obj.put("position", p.getPosition());
            obj.put("subSubCateId", p.getSubSubCateId());
            obj.put("project", p.getProject());
            obj.put("subSubSubCateId", p.getSubSubSubCateId());
            obj.put("material", p.getMaterial());
            obj.put("subSubSubSubCateId", p.getSubSubSubSubCateId());
            obj.put("remark", p.getRemark());
            // Runs one database lookup per project, keyed by the project's own customerId and
            // projectId, and nests the resulting pictures under cameraArr.
            JSONArray jsonArrayPicture = jsonPicture(context, p.getCustomerId(), p.getProjectId());
            obj.put("cameraArr", jsonArrayPicture);
            array.put(obj);
        }
        return array;
    }

    /**
     * 上传客户每个项目照片
     *
     * @param context
     * @param customerId
     * @param projectId
     * @throws JSONException
     */
    private static JSONArray jsonPicture(Context context, String customerId, String projectId) throws JSONException {
        // The picture field set matches makeJsonPicture, so both upload paths send pictures in the
        // same shape.
        List<Picture> pictures = getPictures(context, customerId, projectId);
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (Picture p : pictures) {
            obj = new JSONObject();
            obj.put("bindUserId", p.getBindUserId());
            obj.put("customerId", p.getCustomerId());
            obj.put("projectId", p.getProjectId());
            obj.put("subCateName", p.getSubCateName());
            obj.put("subCateId", p.getSubCateId());
            obj.put("cateName", p.getCateName());
            obj.put("cateId", p.getCateId());
            obj.put("sort", p.getSort());
            obj.put("sortId", p.getSortId());
            obj.put("sortName", p.getSortName());
            obj.put("isPaiZhaoFlag", p.getIsPaiZhaoFlag());
            obj.put("cameraImgStr", p.getCameraImgStr());
            obj.put("tempImgStr", p.getTempImgStr());
            obj.put("composeImgStr", p.getComposeImgStr());
            obj.put("cameraImgUrlStr", p.getCameraImgUrlStr());
            obj.put("tempImgUrlStr", p.getTempImgUrlStr());
            obj.put("composeImgUrlStr", p.getComposeImgUrlStr());
            array.put(obj);
        }
        return array;
    }

    /**
     * Builds {"caseList":[{project, brand, caseDate, imageList:[{cate, imageUrl, sort}]}]} from
     * the publish's cases in order. Unlike the customer builders it makes no database queries, and
     * it returns an empty string on a JSONException.
     */
    public static String jsonPublish(Publish publish){
        String jsonStr = "";
        JSONObject item;
        JSONObject json = new JSONObject();
        try {
            JSONArray jCustomers = new JSONArray();
            for (Publish.Case c : publish.getCaseList()) {
                item = new JSONObject();
                item.put("project", c.getProject());
                item.put("brand", c.getBrand());
                item.put("caseDate", c.getCaseDate());
                JSONArray image = new JSONArray();
                for (Publish.Case.Image m:c.getImageList()){
                    JSONObject im = new JSONObject();
                    im.put("cate",m.getCate());
                    im.put("imageUrl",m.getImageUrl());
                    im.put("sort",m.getSort());
                    image.put(im);
                }
                item.put("imageList", image);
                jCustomers.put(item);
            }
            json.put("caseList", jCustomers);
            jsonStr = json.toString();
            KLog.e(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 查询用户所有图片
     *
     * @param context
     * @param customerId
     * @param projectId
     * @return 图片集合
     */
    private static List<Picture> getPictures(Context context, String customerId, String projectId) {
        return SQLManager.searchPicture(context, customerId, projectId);
    }

    private static List<Project> getProjects(Context context, String customerId) {
        // Passes an empty string as the third argument to SQLManager.searchProject; jsonProject
        // takes this path when no project id is given.
        return SQLManager.searchProject(context, customerId, "");
    }

    private static List<Project> getProjects(Context context, String customerId, String projectId) {
        return SQLManager.searchProjectByProjectId(context, customerId, projectId);
    }

}
