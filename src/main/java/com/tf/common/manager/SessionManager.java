package com.tf.common.manager;

import com.tf.base.Fragile;
import com.tf.common.api.IApplication;
import com.tf.common.api.ModuleApp;
import com.tf.common.framework.context.TFOContext;

import java.util.HashMap;
import java.util.Map;

/**
 * TFO에서 모듈들을 관리하기 위해 세션 단위로 존재하는 {@link com.tf.common.api.ModuleApp} 을 관리하는 클래스 
 * 
 */
public abstract class SessionManager implements Fragile {
    
    /**
     * There is one shared instance for the process. getManager returns null until setManager has
     * been called.
     */
    protected static SessionManager _manager;
    
    /**
     * 각 모듈들을 관리하는 매니저
     */
    protected Map<Integer, ModuleApp> moduleAppMap = new HashMap<Integer, ModuleApp>();
    

    public static SessionManager getManager(){
        return _manager;
    }
    
    public static void setManager(SessionManager manager) {
        _manager = manager;
    }
    
    /**
     * This is called before initModuleApp, so the module context added here exists during
     * initialization. A second app of the same type replaces the first in the map.
     */
    private void registModuleApp(ModuleApp app) {
        int type = app.getType();
        moduleAppMap.put(Integer.valueOf(type), app);
        
        TFOContext context = TFOContext.getContext();
        context.addModuleContext(type);
    }
    
    /**
     * type으로 지정된 ModuleApp 곧 플러그인 을 해제한다.
     * 
     * @param type 모듈 ID
     */
    public void unregisterApp(int type) {
        // Types that are not registered are ignored. The module context is saved before it is
        // removed.
        if (moduleAppMap.containsKey(type)) {
            moduleAppMap.remove(type);
            TFOContext context = TFOContext.getContext();
            context.saveModuleContext(type);
            context.removeModuleContext(type);
        }
    }
    
    /**
     * type으로 포함된 ModuleApp을 생성해 두고 있는 manager객체가 있다면 그 manager객체를 리턴한다.
     * manager 객체가 현재 없다면, 해당 ModuleContext가 생성, context를 넣고, 초기화한다.    
     * 
     * @param type ModuleApp ID
     * 
     * @return ModuleApp 
     */
    public ModuleApp getModuleApp(int type) {
        // Module apps are created on first request. If createModuleApp returns null, nothing is
        // registered, null is returned, and the next call tries creation again.
        if (!moduleAppMap.containsKey(type)) {
            // manager객체를 생성한다.
            ModuleApp manager = createModuleApp(type);
            if (manager != null) {
                // 현재 활성화된 모듈만을 관리하기 위해 등록한다.
                registModuleApp(manager);
                // 초기화를 시켜준다.
                initModuleApp(manager);
            }
        }

        return moduleAppMap.get(type);
    }
    
    /**
     * 입력된 모듈 아이디의 manager를 생성한다.  
     * 
     * @param type 모듈 ID
     * 
     * @return ModuleApp
     */
    protected abstract ModuleApp createModuleApp(int type);
    
    /**
     * 입력된 모듈 manager를 초기화 한다.
     * 
     * @param moduleApp ModuleApp
     */
    protected abstract void initModuleApp(ModuleApp moduleApp);    

    
    /** 
     * odm 타입을 받아서 이에 해당하는 빈 애플리케이션을 찾는다.
     * 
     * @param tfoDocT odm 타입 
     * 
     * @return Application
     */ 
    public abstract IApplication findEmptyApplication(int tfoDocT);
    
    /**
     * 애플리케이션을 초기화한다 : IApplication.initialize()와는 다르다.
     * 애플리케이션이 새로 생성되었을 때 공통적으로 처리해야할 부분을 여기서 처리한다.  
     */
    public abstract void initializeApplication(IApplication app);
    
    /** 
     * 새로운 윈도우 생성시에 열려 있는 문서가 있는지 확인한다.
     * 문서가 열려 있는 문서의 애플리케이션을 찾아서 반환한다.   
     * 
     * @param tfoDocT odm 타입
     * @param pos 위치 
     * 
     * @return application
     */
    public abstract IApplication findOpendApplication(int tfoDocT,String pos);
    /** id로 애플리케이션을 찾는다. */
    public abstract IApplication getApplication(int id);
    
    /** tfo를 종료해야 하는지 여부를 반환한다. */
    public abstract boolean shouldExit();
    
    /** tfo를 종료시켜야 할 때 불려진다. */
    public abstract void tfoExit();
    
    /**
     * 애플리케이션의 수를 반환한다.  
     * 
     * @return 애플리케이션의 수 
     */
    public abstract int getApplicationSize();

    /** cleanup the unused object */
    public abstract boolean cleanup();
    
    /** 지정된 건에서 활당받은 모든 메모리를 초기화한다. */
    public abstract boolean cleanup(int app_id);
}
