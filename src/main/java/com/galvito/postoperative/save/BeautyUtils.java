/*
 * Turns one downloaded customer record and its local file lists into a Customer with Projects,
 * Pictures and BeautyMod rows, stores them all through the DAO session, and returns the customer
 * in a one-element list. ConvertData walks the customer's project entries and the BeautyTemp
 * projects in parallel by index, so both lists must line up. The helpers map stage numbers to
 * time-point ids and names, and build comma-separated 0/1 flag strings from the Commons tables.
 * Two delete helpers remove a customer's image files and model directories from disk.
 */
package com.galvito.postoperative.save;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.BeautyDownload;
import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.BeautyTemp;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 美业返回来的数据转换工具类
 */
public class BeautyUtils {
    /**
     * Lookup table read only by physiologicalStr; physiological compares against
     * Commons.physiologic instead.
     */
    private static final String[] STATUS = {"正常", "痛经", "怀孕", "经期", "经期延后", "经期提早", "月经不调"};

    /**
     * Passing a beautyId of -1 or less leaves the customer id unset, so the insert creates a new
     * row; a larger value makes insertOrReplace overwrite that row. The head icon download blocks
     * the calling thread.
     */
    public static List<Customer> ConvertData(Context context, BeautyDownload.Customer customer, BeautyTemp beautyTemp, long beautyId) {
        DaoSession mSession = DaoManager.getDaoSession(context);
        List<Picture> pictures = new ArrayList<>();
        List<BeautyMod> mods = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        long time = System.currentTimeMillis();
        long partyId = Commons.partyId;
        // The "ym" prefix keys the customer, and each project below gets the same prefix, so SQL
        // lookups by these strings find rows made by earlier imports.
        String customerId = "ym" + customer.getId();
        String timeFormat = Utils.dateFormat(time);

        Customer newcustomer = new Customer();
        if (beautyId > -1)
            newcustomer.set_id(beautyId);
        newcustomer.setBindUserId(partyId);
        newcustomer.setUid(customerId);
        newcustomer.setCreateTimeStr(time);
        newcustomer.setCreateTime(time);
        newcustomer.setTimeFormat(timeFormat);
        // Sex arrives either as a label or as a code: "1" and the first label map to the first
        // label, "2" and the second map to the second, and any other value maps to the third
        // label. A null sex throws here.
        if (customer.getSex().equals("男") || customer.getSex().equals("1")) {
            newcustomer.setSex("男");
        } else if (customer.getSex().equals("女") || customer.getSex().equals("2")) {
            newcustomer.setSex("女");
        } else {
            newcustomer.setSex("保密");
        }
        newcustomer.setRealName(customer.getName());
        newcustomer.setPhone(customer.getMobile());
        newcustomer.setProvince(customer.getProvince());
        newcustomer.setCity(customer.getCity());
        newcustomer.setAddr(customer.getAddress());
        // 项目
        List<BeautyTemp.Project> projectsTemp = beautyTemp.getProjects();
        List<Project> projects = new ArrayList<>();
        for (int i = 0; i < customer.getAchivesInfoDownloadVos().size(); i++) {
            BeautyDownload.Project temp = customer.getAchivesInfoDownloadVos().get(i);
            String projectId = "ym" + temp.getId();
            Project project = new Project();
            // These customer fields are overwritten on every pass, so the last project entry's
            // allergy values are the ones kept, and the history and condition fields always end up
            // empty.
            newcustomer.setMedicinal(temp.getAllergyDrug());
            newcustomer.setFood(temp.getAllergtFood());
            newcustomer.setMedicalHistoryStr("");
            newcustomer.setMedicalHistory("");
            newcustomer.setPhysiologicalCondition("");
            newcustomer.setPhysiologicalConditionStr("");
            // Reusing the stored row id for an already imported customer and project pair makes
            // the later insertOrReplace update that row instead of adding a duplicate.
            List<Project> projectSQL = SQLManager.searchProjectById(context, "" + customerId, "" + projectId);
            if (projectSQL != null && projectSQL.size() > 0) {
                project.set_id(projectSQL.get(0).get_id());
            }
            project.setBindUserId(partyId);
            project.setCustomerId(customerId);
            project.setProjectId(projectId);
            project.setCreateTimeStr(time);
            project.setTimeFormat(timeFormat);
            // Stage 0 or 1, stage 2, and any other stage select time-point slots 0, 1 and 2; for
            // example, stage 5 falls into slot 2.
            project.setSubCateId(subCateId(temp.getStage()));
            project.setSubCateName(subCateName(temp.getStage()));
            project.setCateId(PhotoCommon.partId[2]);
            project.setCateName(PhotoCommon.partName[2]);
            project.setRemark(temp.getOther());
            project.setProject(temp.getDetail());
            List<Picture> camera = new ArrayList<>();
            // Each project reads its files from the BeautyTemp project at the same position. When
            // that entry has no files, the project is skipped and never added to the customer.
            List<BeautyTemp.FileList> clearPath = projectsTemp.get(i).getFileLists();
            if (clearPath == null || clearPath.size() == 0)
                continue;
            for (int m = 0; m < clearPath.size(); m++) {
                List<File> picList = clearPath.get(m).getFiles();
                // Type 0 entries hold photo files and become Pictures. Any other type is a model
                // whose file name, with its extension removed by getFileNameNoEx, is stored as the
                // modelUrl.
                if (clearPath.get(m).getType() == 0) {
                    if (picList == null || picList.size() == 0)
                        continue;
                    for (int k = 0; k < picList.size(); k++) {
                        Picture picture = new Picture();
                        picture.setBindUserId(partyId);
                        picture.setCustomerId(customerId);
                        picture.setProjectId(projectId);
                        picture.setCameraImgStr(picList.get(k).getName() == null ? "" : picList.get(k).getName());
                        picture.setCreateTime(time);
                        picture.setCateId(PhotoCommon.partId[2]);
                        picture.setCateName(PhotoCommon.partName[2]);
                        picture.setSubCateName(subCateName(temp.getStage()));
                        picture.setSubCateId(subCateId(temp.getStage()));
                        // The position k in the file list becomes the sort and picks the limb
                        // position id and name. A type-0 list longer than limbPositionId throws.
                        picture.setSort("" + k);
                        picture.setSortId(PhotoCommon.limbPositionId[k]);
                        picture.setSortName(PhotoCommon.limbPositionName[k]);
                        picture.setIsPaiZhaoFlag("NO");
                        camera.add(picture);
                        pictures.add(picture);
                    }
                } else {
                    BeautyMod mod = new BeautyMod();
                    mod.setBindUserId(partyId);
                    mod.setSubCateId(subCateId(temp.getStage()));
                    mod.setSubCateName(subCateName(temp.getStage()));
                    mod.setCreateTime(time);
                    mod.setCustomerId(customerId);
                    mod.setProjectId(projectId);
                    String modelUrl = FileUtils.getFileNameNoEx(clearPath.get(m).getFileName());
                    mod.setModelUrl(modelUrl);
                    mods.add(mod);
                }
            }
            // Only type-0 pictures are attached to the project; models go only to the mods list.
            project.setCameraArr(camera);
            projects.add(project);
        }
        // A remote head icon is fetched through Glide and copied to "<customerId>_head.png" in the
        // image folder. If the fetch fails, the exception is printed and the name is still set.
        if (!TextUtils.isEmpty(customer.getHeadIcon())) {
            String headIconImgStr = customerId + "_head.png";
            File od = null;
            try {
                od = Glide.with(AppApplication.getInstance()).downloadOnly().load(customer.getHeadIcon()).submit().get();
                FileUtils.copyFile(od, FileUtils.getImagePath(context) + headIconImgStr);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            newcustomer.setHeadImg(headIconImgStr);
        } else if (pictures.size() > 0) {
            newcustomer.setHeadImg(pictures.get(0).getCameraImgStr());
        }
        newcustomer.setProjectList(projects);
        customers.add(newcustomer);
        // Each list is written in its own transaction. Empty lists are allowed.
        mSession.getPictureDao().insertOrReplaceInTx(pictures);
        mSession.getProjectDao().insertOrReplaceInTx(projects);
        mSession.getCustomerDao().insertOrReplaceInTx(customers);
        mSession.getBeautyModDao().insertOrReplaceInTx(mods);
        return customers;
    }

    /**
     * Removes only the image files named by the customer's stored pictures; the database rows
     * stay. When no pictures are found, nothing happens.
     */
    public static void deletePictureFile(Context context, String customerId){
        List<Picture> pictureList = SQLManager.searchPicture(context, customerId);
        if(pictureList != null && pictureList.size() > 0){
            for(Picture picture : pictureList){
                FileUtils.delete(FileUtils.getImagePath(context) + picture.getCameraImgStr());
            }
        }
    }

    /**
     * Deletes each stored model's directory under the model path, found by the customer id; the
     * rows stay.
     */
    public static void deleteModelFile(Context context, String customerId){
        List<BeautyMod> modList = SQLManager.searchMod(context, null, customerId);
        if(modList != null && modList.size() > 0){
            for(BeautyMod mod : modList){
                FileUtils.deleteDirectory(FileUtils.getModelPath(context) + mod.getModelUrl());
            }
        }
    }

    /**
     * Fills a BeautyMod from the customer's first project. The customer must have at least one
     * project, or get(0) throws.
     */
    public static void ConvertModel(Customer customer, String key) {

        BeautyMod mod = new BeautyMod();
        mod.setBindUserId(Commons.partyId);
        mod.setCustomerId(customer.getUid());
        mod.setCreateTime(customer.getCreateTime());
        mod.setProjectId(customer.getProjectList().get(0).getProjectId());
        mod.setSubCateId(customer.getProjectList().get(0).getSubCateId());
        mod.setSubCateName(customer.getProjectList().get(0).getSubCateName());
    }

    /**
     * The stage mapping matches the one in subCateName, so an id and its name always come from the
     * same slot.
     */
    public static String subCateId(int stage) {
        if (stage == 0 || stage == 1) {
            return PhotoCommon.timePointId[0];
        } else if (stage == 2) {
            return PhotoCommon.timePointId[1];
        } else {
            return PhotoCommon.timePointId[2];
        }
    }

    public static String subCateName(int stage) {
        if (stage == 0 || stage == 1) {
            return PhotoCommon.timePointName[0];
        } else if (stage == 2) {
            return PhotoCommon.timePointName[1];
        } else {
            return PhotoCommon.timePointName[2];
        }
    }

    /**
     * Returns the medical history label at the given index; an out-of-range position throws.
     */
    public static String medicalHistoryStr(int position) {
        return Commons.medical_history[position];
    }

    /**
     * Builds one flag per Commons.medical_history entry, joined by commas with no trailing comma.
     * For a three-entry table and an input equal to the second entry, the result is "0,1,0". An
     * input that matches no entry gives all zeros, and a null input throws.
     */
    public static String medicalHistory(String medical_history) {
        String history = "";
        for (int i = 0; i < Commons.medical_history.length; i++) {
            if (medical_history.equals(Commons.medical_history[i])) {
                if (i == Commons.medical_history.length - 1) {
                    history += "1";
                } else {
                    history += "1,";
                }
            } else {
                if (i == Commons.medical_history.length - 1) {
                    history += "0";
                } else {
                    history += "0,";
                }
            }
        }
        return history;
    }

    /**
     * Returns the STATUS label at the given index; an out-of-range position throws.
     */
    public static String physiologicalStr(int position) {
        return STATUS[position];
    }

    /**
     * Builds one comma-separated 0/1 flag per Commons.physiologic entry, with "1" where the input
     * equals that entry. A null input throws.
     */
    public static String physiological(String physiological) {
        String physio = "";
        for (int i = 0; i < Commons.physiologic.length; i++) {
            if (physiological.equals("经期") || physiological.equals("经期延后")) {
                if (i == Commons.physiologic.length - 1) {
                    physio += "1";
                } else {
                    physio += "1,";
                }
            } else if (physiological.equals(Commons.physiologic[i])) {
                if (i == Commons.physiologic.length - 1) {
                    physio += "1";
                } else {
                    physio += "1,";
                }
            } else {
                if (i == Commons.physiologic.length - 1) {
                    physio += "0";
                } else {
                    physio += "0,";
                }
            }
        }
        return physio;
    }


}
