package unnamed;

import java.util.List;

/**
 * Settings plus the stored AI model configs and reasoning effort.
 */
public interface ProviderRepository extends SettingsRepository {
    List<AiModelConfig> getModels();
    void setModels(List<AiModelConfig> models);
    String getReasoningEffort();
    void setReasoningEffort(String effort);
}
