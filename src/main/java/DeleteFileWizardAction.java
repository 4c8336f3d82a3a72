/*
 * Deletes one file while the wizard runs, using the wizard's file service: build declares that
 * service as required so execute can fetch it by the same name, and any exception from the lookup
 * or the deletion is logged as an error instead of stopping the wizard.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

/**
 * Bean sample to delete a file using FileService
 */
public class DeleteFileWizardAction extends WizardAction {

    private String fileName = "";


    public void build(WizardBuilderSupport builder) {
        // specify that the file service is required
        builder.putRequiredService("fileService");
    }

    public void execute(WizardBeanEvent event) {

        try {

            FileService fileService = (FileService) getService("fileService");
            fileService.deleteFile(resolveString(fileName));

        } 
        catch (Exception e) {
            logEvent(this, "err", e.getMessage());
	}
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String newFileName) {
        fileName = newFileName;
    }
}
