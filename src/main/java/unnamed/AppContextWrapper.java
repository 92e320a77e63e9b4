/*
 * Context wrapper over an Application: it reports the application as its application context,
 * forwards system service and theme lookups to it, and serves resources through one SafeResources
 * wrapper.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public final class AppContextWrapper
  extends ContextWrapper
{
  public final Application application;
  public final Resources wrappedResources;
  
  public AppContextWrapper(Application application, Resources delegateResources)
  {
    super(application);
    this.application = application;
    // The wrapper is built once here, so every getResources call returns the same SafeResources
    // object.
    wrappedResources = new SafeResources(delegateResources);
  }
  
  @Override
  public Context getApplicationContext()
  {
    return application;
  }
  
  @Override
  public Resources getResources()
  {
    return wrappedResources;
  }
  
  @Override
  public Object getSystemService(String name)
  {
    return application.getSystemService(name);
  }
  
  @Override
  public Resources.Theme getTheme()
  {
    return application.getTheme();
  }
}
