/*
 * Persists edited or newly created customers, together with their projects and pictures, through
 * the shared DAO session, and returns the remote files that still need downloading. In update
 * mode, missing row ids are looked up in SQL so that insertOrReplace overwrites existing rows. In
 * new-data mode, each customer, project and picture gets fresh uids and file names built from
 * nextStamp. The result is two parallel lists, URLs at index 0 and local file names at index 1.
 */
package com.galvito.postoperative.save;

import android.content.Context;

import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class Save {
    /**
     * Reassigned at the start of every saveData call and shared by all callers.
     */
    private static DaoSession mSession;

    /**
     * Last value handed out by nextStamp.
     */
    private static long lastStamp;

    /**
     * Returns the current milliseconds, moved forward when needed so that no value repeats.
     */
    private static synchronized long nextStamp() {
        // Two calls in the same millisecond, say at 1000, return 1000 and then 1001. If the clock
        // moves backwards, values continue from the last one plus 1, so uids built from them do
        // not collide within a process.
        long now = System.currentTimeMillis();
        if (now <= lastStamp) {
            now = lastStamp + 1;
        }
        lastStamp = now;
        return now;
    }

    public static List<ArrayList<String>> saveData(Context context, List<Customer> customerList) {
        // The default mode is update: existing uids are kept and row ids are matched.
        return saveData(context, customerList,false);
    }

    public static  List<ArrayList<String>> saveData(Context context, List<Customer> customerList,boolean IsNewData) {
        mSession = DaoManager.getDaoSession(context);
        List<Picture> pictures = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        // These two lists grow in step, so the URL at position n is saved under the file name at
        // position n.
        ArrayList<String> fldList = new ArrayList<>();//图片地址的集合
        ArrayList<String> fileNameList = new ArrayList<>();//文件名的集合
        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = customerList.get(i);
            long customernum = nextStamp();
            // The uid is "1" followed by a unique millisecond stamp, so 123 gives "1123". Project
            // ids use "12" in the same way.
            String CustomerUid = "1" + customernum;
            if (!IsNewData) {
                // An id that is null or 0 means the row was never loaded, so one is looked up by
                // uid. If none is found, the customer is inserted as a new row.
                if (customer.get_id() == null || customer.get_id() == 0) {
                    List<Customer> customerSQL = SQLManager.searchCustomerById(context, customer.getUid());
                    if (customerSQL != null && customerSQL.size() >= 1) {
                        customer.set_id(customerSQL.get(0).get_id());
                    }
                }
            } else {
                customer.setBindUserId(Commons.partyId);
                customer.setUid(CustomerUid);
                // The head image is renamed to "<partyId>_<uid>" only when one was set, which
                // keeps customers without an avatar empty.
                if (customer.getHeadImg() != null && !customer.getHeadImg().isEmpty()) {
                    String headImgStr = Commons.partyId + "_" + CustomerUid;
                    customer.setHeadImg(headImgStr);
                }
            }
            customer.setCreateTime(customer.getCreateTimeStr());
            List<Project> projectList = customer.getProjectList();
            // The project list must not be null, or this throws.
            for (int j = 0; j < projectList.size(); j++) {
                Project project = projectList.get(j);
                long projectnum = nextStamp();
                String CustomerProjectUid = "12" + projectnum;
                if (!IsNewData) {
                    if (project.get_id() == null || project.get_id() == 0) {
                        List<Project> projectSQL = SQLManager.searchProjectById(context, project.getCustomerId(), project.getProjectId());
                        if (projectSQL != null && projectSQL.size() >= 1) {
                            project.set_id(projectSQL.get(0).get_id());
                        }
                    }
                } else {
                    project.setBindUserId(Commons.partyId);
                    project.setCustomerId(CustomerUid);
                    project.setProjectId(CustomerProjectUid);
                }

                List<Picture> pictureList = project.getCameraArr();
                if (pictureList != null && pictureList.size() > 0) {
                    // A single query per project, keyed on the first picture's customer, project
                    // and category ids, supplies the candidate rows for every picture in that
                    // project.
                    List<Picture> pictureSQL = SQLManager.searchPicture(context, pictureList.get(0).getCustomerId(), pictureList.get(0).getProjectId(), pictureList.get(0).getCateId(), pictureList.get(0).getSubCateId(), "");
                    for (int k = 0; k < pictureList.size(); k++) {
                        Picture picture = pictureList.get(k);
                        if (!IsNewData) {
                            if (picture.get_id() == null || picture.get_id() == 0) {
                                // Stored ids are reused for the pictures the database holds;
                                // the others are new rows. Pictures are matched by sortId, and
                                // the first match wins.
                                if (pictureSQL != null) {
                                    for (int h = 0; h < pictureSQL.size(); h++) {
                                        if (picture.getSortId().equals(pictureSQL.get(h).getSortId())) {
                                            picture.set_id(pictureSQL.get(h).get_id());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            picture.setBindUserId(Commons.partyId);
                            picture.setCustomerId(CustomerUid);
                            picture.setProjectId(CustomerProjectUid);
                            // One stamp per picture is shared by its camera, compose and temp
                            // names, which then differ only by the letters c, m or t. With stamp
                            // 500 and sort "2", the names end in "_500c2.png" and "_500m2.png".
                            long tamp = nextStamp();
                            if (picture.getCameraImgStr() != null && !picture.getCameraImgStr().isEmpty()) {
                                String cameraImgStr = PhotoCommon.partId + "_" + tamp + "c" + picture.getSort() + ".png";
                                picture.setCameraImgStr(cameraImgStr);
                            }
                            if (picture.getComposeImgStr()!= null && !picture.getComposeImgStr().isEmpty()) {
                                String composeImgStr = PhotoCommon.partId + "_" + tamp + "m" + picture.getSort() + ".png";
                                picture.setComposeImgStr(composeImgStr);
                            }
                            if (picture.getTempImgStr()!= null && !picture.getTempImgStr().isEmpty()) {
                                picture.setTempImgStr(PhotoCommon.partId + "_" + tamp + "t" + picture.getSort() + ".png");
                            }
                        }
                        // Compose URLs are always queued. Camera and temp URLs are skipped when
                        // their file name is already queued, so one file name is not downloaded
                        // twice.
                        if (picture.getComposeImgUrlStr() != null && !picture.getComposeImgUrlStr().isEmpty()) {
                            fldList.add(picture.getComposeImgUrlStr());
                            fileNameList.add(picture.getComposeImgStr());
                        }
                        if (picture.getCameraImgUrlStr() != null && !picture.getCameraImgUrlStr().isEmpty() && !fileNameList.contains(picture.getCameraImgStr())) {
                            fldList.add(picture.getCameraImgUrlStr());
                            fileNameList.add(picture.getCameraImgStr());
                        }
                        if (picture.getTempImgUrlStr() != null && !picture.getTempImgUrlStr().isEmpty() && !fileNameList.contains(picture.getTempImgStr())) {
                            fldList.add(picture.getTempImgUrlStr());
                            fileNameList.add(picture.getTempImgStr());
                        }
                    }
                }
                // All pictures are collected, including those without URLs, so that every picture
                // row is written.
                if (pictureList != null) {
                    pictures.addAll(pictureList);
                }
            }
            // The head image URL is paired with the head image name, which new-data mode has
            // already renamed.
            if (customer.getHeadImgUrlStr() != null && !customer.getHeadImgUrlStr().isEmpty()) {
                fldList.add(customer.getHeadImgUrlStr());
                fileNameList.add(customer.getHeadImg());
            }
            projects.addAll(projectList);
        }
        // Pictures, projects and customers are written in that order, each in its own transaction.
        mSession.getPictureDao().insertOrReplaceInTx(pictures);
        mSession.getProjectDao().insertOrReplaceInTx(projects);
        mSession.getCustomerDao().insertOrReplaceInTx(customerList);
        List<ArrayList<String>> all = new ArrayList<>();
        all.add(fldList);
        all.add(fileNameList);
        return all;
    }

}
