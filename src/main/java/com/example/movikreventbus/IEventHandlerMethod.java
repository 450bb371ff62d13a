/*
 * Contract for a handler hub: listeners are added per class, messages carry a target class, a what
 * code and a data object, and callers decide when entries or keys are released.
 */
package com.example.movikreventbus;

public interface IEventHandlerMethod {

    //添加Handler监听接口
    void addSparseArray(Class<?> fragment, IEventHandlerUpDate iEventHandlerUpDate);

    //投递消息
    void putMessage(Class<?> attach, int what, Object data);

    //让外部控制释放
    void removeAll();

    //释放key
    void removeKeyData();

    //设置key的类型
    void setBaseHandlerGetKey(EventHandler.BaseHandlerGetKey baseHandlerGetKey);
}
