package com.galvito.postoperative.model;

import java.io.File;
import java.util.List;

/**
 * Download plan of a shared beauty archive: per project the zip files to fetch, and after
 * unpacking the files each zip gave.
 */
public class BeautyTemp {
    private int id;
    private List<Project> projects;

    public void setId(int id) {
        this.id = id;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    /**
     * The zip files of one project.
     */
    public class Project {
        private List<FileList> fileLists;

        public List<FileList> getFileLists() {
            return fileLists;
        }

        public void setFileLists(List<FileList> fileLists) {
            this.fileLists = fileLists;
        }
    }

    /**
     * One zip file: its type (0 photos, else a model), local file name, URL and archive id;
     * download and files are set once it is unpacked.
     */
    public class FileList {
        private int type;
        private String fileName;
        private String url;
        private int archivesId;
        private boolean download;
        private List<File> files;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getArchivesId() {
            return archivesId;
        }

        public void setArchivesId(int archivesId) {
            this.archivesId = archivesId;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public List<File> getFiles() {
            return files;
        }

        public void setFiles(List<File> files) {
            this.files = files;
        }
    }
}
