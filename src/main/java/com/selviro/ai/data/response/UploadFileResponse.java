package com.selviro.ai.data.response;

// Reply to a file upload: data.path is the address of the stored file.
public class UploadFileResponse extends CommonResponse<UploadFileResponse.UploadFileData> {

    public static class UploadFileData {
        private String path;

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return "UploadFileData{path='" + path + "'}";
        }
    }
}
