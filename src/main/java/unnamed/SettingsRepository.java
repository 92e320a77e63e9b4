/*
 * Getter and setter pairs for the appearance options, each value read by one method and written by
 * its partner. The model loader is declared in the Java form of a Kotlin suspend function: the
 * Continuation receives the result, and the Object return is either the list or the
 * coroutine-suspended marker.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Settings read and written by SettingsViewModel.
 */
public interface SettingsRepository {
    int getColorMode();
    void setColorMode(int mode);
    int getKeyColor();
    void setKeyColor(int color);
    String getColorSpec();
    void setColorSpec(String name);
    String getColorStyle();
    void setColorStyle(String style);
    boolean isMiuixMonet();
    void setMiuixMonet(boolean enabled);
    float getPageScale();
    void setPageScale(float scale);
    String getBottomBarMode();
    void setBottomBarMode(String mode);
    boolean isBlurEnabled();
    void setBlurEnabled(boolean enabled);
    boolean isFloatingBottomBar();
    void setFloatingBottomBar(boolean enabled);
    boolean isFloatingBottomBarBlur();
    void setFloatingBottomBarBlur(boolean enabled);
    String getBottomBarStyle();
    void setBottomBarStyle(String style);

    /** suspend fun loadModelsSuspend(): List<AiModelConfig> */
    Object loadModelsSuspend(Continuation<? super List<AiModelConfig>> continuation);
}
